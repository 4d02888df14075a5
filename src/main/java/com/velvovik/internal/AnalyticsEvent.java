/*
 * Builds a JSON object in streaming-writer style. name sets the key for the next value, begin
 * nests a new array or object in the current container and makes it current, and end returns to
 * the parent. toString serializes the root.
 */
package com.velvovik.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;

/**
 * A JSON body written as name/value pairs; begin/end open and close a nested object (scope 3) or
 * array (scope 1).
 */
public final class AnalyticsEvent {
    private final JSONObject json = new JSONObject();
    /**
     * Stack of open containers: the top one receives values, and an empty stack means the root
     * object.
     */
    private final ArrayDeque<Object> open = new ArrayDeque<>();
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

    public AnalyticsEvent valueInt(int value) {
        return put(value);
    }

    public AnalyticsEvent begin(int scope, String bracket) {
        Object child = scope == 1 ? new JSONArray() : new JSONObject();
        put(child);
        open.push(child);
        return this;
    }

    public AnalyticsEvent end(int emptyScope, int nonEmptyScope, String bracket) {
        open.pop();
        return this;
    }

    private AnalyticsEvent put(Object value) {
        // Values go to the innermost open container, or to the root when none is open.
        Object target = open.isEmpty() ? json : open.peek();
        try {
            if (target instanceof JSONArray) ((JSONArray) target).put(value);
            else ((JSONObject) target).put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Each put consumes the name, so every value in an object needs its own name call; inside
        // an array the name is ignored.
        name = null;
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
