/*
 * Checks AdParameters lookups. Keys match regardless of case, getInt parses a numeric string and
 * falls back to its default on bad or missing values, and ensureParameters fills the map only on
 * the first read.
 */
package com.velvovik.internal.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

public class AdParametersTest {

    /**
     * A subclass whose ensureParameters assigns the given map, which makes the lazy fill visible
     * to the test.
     */
    private static AdParameters lazy(final HashMap<String, Object> source) {
        return new AdParameters(null) {
            @Override
            public void ensureParameters() {
                parameters = source;
            }
        };
    }

    @Test
    public void readsCaseInsensitiveTypedValuesWithDefaults() {
        AdParameters params = lazy(null);
        params.setParameter("2.9", "Timeout");
        params.setParameter(0, "Enabled");
        params.setParameter("abc", "Name");
        // "2.9" reads as 2, so the fraction is dropped rather than rounded; "abc" and a missing
        // key both give the default 8.
        assertEquals(2, params.getInt(8, "TIMEOUT"));
        assertEquals(8, params.getInt(8, "name"));
        assertEquals(8, params.getInt(8, "missing"));
        assertEquals("abc", params.getString("NAME"));
        // 0 reads as false, while a missing key gives null rather than false.
        assertFalse(params.getBoolean("enabled"));
        assertNull(params.getBoolean("missing"));
        // After null is stored under a differently cased key, getParameter returns null.
        params.setParameter(null, "enabled");
        assertNull(params.getParameter("Enabled"));
    }

    @Test
    public void fillsLazilyOnFirstRead() {
        HashMap<String, Object> source = new HashMap<>();
        source.put("in_ui_init", 1);
        AdParameters params = lazy(source);
        // Still null after construction: nothing is filled until the first getter runs.
        assertNull(params.parameters);
        assertTrue(params.getBoolean("IN_UI_INIT"));
        assertEquals(source, params.parameters);
        assertTrue(params.getParameterKeys().contains("in_ui_init"));
    }
}
