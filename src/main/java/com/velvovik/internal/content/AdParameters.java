/*
 * Case-insensitive key-value store for ad parameters, guarded by one lock object. Keys are
 * lower-cased with Locale.ROOT on both write and read, so "CPM" and "cpm" name the same entry. The
 * map is created lazily. Subclasses may fill it in ensureParameters(), which runs under the lock
 * whenever the map is still null, and setParameter creates an empty HashMap if that hook leaves it
 * null. The typed getters build on getParameter and fall back to a default when a value is missing
 * or unparsable.
 */
package com.velvovik.internal.content;

import com.velvovik.mediation.core.MediationExtras;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public abstract class AdParameters implements MediationExtras {

    public AdParameters(HashMap<String, Object> parameters) {
        this.parameters = parameters;
        lock = new Object();
    }

    public HashMap<String, Object> parameters;

    public final Object lock;

    public final String getString(String key) {
        Object value = getParameter(key);
        return value != null ? value.toString() : null;
    }

    /**
     * Storing null removes the key instead of storing a null value, and never creates the map.
     */
    public final void setParameter(Object value, String key) {
        key = key.toLowerCase(Locale.ROOT);
        synchronized (lock) {
            if (value == null) {
                if (parameters != null) parameters.remove(key);
            } else {
                if (parameters == null) {
                    ensureParameters();
                }
                if (parameters == null) {
                    parameters = new HashMap<>();
                }
                parameters.put(key, value);
            }
        }
    }

    public void ensureParameters() {
    }

    public final Boolean getBoolean(String key) {
        // -1 marks a missing or unparsable value, so any negative number gives null, 0 gives false
        // and any positive number gives true; "1.0" parses to 1 and gives true.
        int value = getInt(-1, key);
        return value < 0 ? null : value != 0;
    }

    @Override
    public Set<String> getParameterKeys() {
        Set<String> keys;
        synchronized (lock) {
            if (parameters == null) {
                ensureParameters();
            }
            // The returned set is the map's live key view, not a copy, and callers read it outside
            // the lock.
            keys = parameters != null
                    ? parameters.keySet() : Collections.emptySet();
        }
        return keys;
    }

    @Override
    public Object getParameter(String key) {
        Object value;
        synchronized (lock) {
            if (parameters == null) {
                ensureParameters();
            }
            value = parameters == null ? null
                    : parameters.get(key.toLowerCase(Locale.ROOT));
        }
        return value;
    }

    public final int getInt(int defaultValue, String key) {
        Object value = getParameter(key);

        if (value instanceof Integer)
            return (Integer) value;

        if (value instanceof Number)
            return ((Number) value).intValue();

        if (value instanceof String) {
            try {
                // Strings are parsed as doubles and truncated toward zero, so "2.9" gives 2 and
                // "-1.5" gives -1; non-numeric text returns the default.
                return (int) Double
                        .parseDouble((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }
}
