package com.velvovik.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON body of an analytics event, written as name/value pairs.
 */
public final class AnalyticsEvent {
    private final JSONObject json = new JSONObject();
    private String name;

    public AnalyticsEvent name(String name) {
        this.name = name;
        return this;
    }

    public AnalyticsEvent value(String value) {
        return put(value);
    }

    public AnalyticsEvent value(long value) {
        return put(value);
    }

    private AnalyticsEvent put(Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        name = null;
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
