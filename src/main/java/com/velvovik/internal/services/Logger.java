/*
 * Writes SDK messages to android.util.Log under the one tag "CAS", each prefixed with the caller's
 * name: a Mediation's getLogTag, otherwise String.valueOf of the tag. isLoggable gates every log
 * call. logError appends the stack trace to a builder started by buildMessage. toMap and
 * clearRemoteConfig are standalone helpers.
 */
package com.velvovik.internal.services;

import android.content.SharedPreferences;
import android.util.Log;

import com.velvovik.mediation.Mediation;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * The SDK's log. Levels are android.util.Log's; below INFO only in debug mode.
 */
public final class Logger {

    public static final String TAG = "CAS";

    public static boolean isLoggable(Object tag, int level) {
        // The tag is ignored here: INFO and above always pass, lower levels only in debug mode.
        return level >= Log.INFO || LogTag.isDebug();
    }

    public static void log(Object tag, String message, int level) {
        if (!isLoggable(tag, level)) return;
        String name = tag instanceof Mediation ? ((Mediation) tag).getLogTag() : String.valueOf(tag);
        Log.println(level, TAG, name + ": " + message);
    }

    public static StringBuilder buildMessage(String text, char separator) {
        return new StringBuilder(text).append(separator);
    }

    public static void logError(Throwable error, StringBuilder message, Object tag, int level) {
        log(tag, message.append(Log.getStackTraceString(error)).toString(), level);
    }

    /** The object's values by lower-cased key. */
    public static HashMap toMap(JSONObject json) {
        HashMap map = new HashMap();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys that are equal after lower-casing collide, and the one iterated last wins.
            map.put(key.toLowerCase(Locale.ROOT), json.opt(key));
        }
        return map;
    }

    /** Removes the remote config kept for the hashed id (keys "adsremote..." + keySuffix). */
    public static void clearRemoteConfig(SharedPreferences.Editor editor, SharedPreferences preferences,
                                         String keySuffix) {
        for (String key : preferences.getAll().keySet()) {
            // Removals are only staged in the editor, so nothing leaves the preferences until the
            // caller commits or applies it.
            if (key.startsWith("adsremote") && key.endsWith(keySuffix)) {
                editor.remove(key);
            }
        }
    }
}
