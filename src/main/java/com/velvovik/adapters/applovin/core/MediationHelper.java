/*
 * Looks up ad sources by id or by name in AdSource's shared tables, hashes ids, and owns one
 * lazily built OkHttp client for the SDK's requests. Lookups hold AdSource.lock, so only one
 * thread at a time reads or grows the tables. sendRequest builds the request, logs its URL and
 * enqueues it on the shared client, and the callback gets the outcome asynchronously.
 */
package com.velvovik.adapters.applovin.core;

import com.velvovik.internal.http.RetryInterceptor;
import com.velvovik.internal.mediation.AdSource;
import com.velvovik.internal.services.Logger;
import com.velvovik.mediation.Mediation;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The SDK's network registry and its HTTP client.
 */
public final class MediationHelper {

    private static OkHttpClient client;

    /** The source with this id; an unknown id gets a source named after it. */
    public static AdSource getSource(int id) {
        if (id == 33) return AdSource.DEFAULT;
        synchronized (AdSource.lock) {
            ArrayList sources = AdSource.byId;
            // An index outside the list, and a null slot, both count as an unknown id.
            AdSource source = id >= 0 && id < sources.size() ? (AdSource) sources.get(id) : null;
            if (source == null) {
                source = new AdSource(id, id, "Source" + id, null, null);
                // For id 5 on a list of size 3, slots 3 to 5 are filled with nulls and slot 5 then
                // gets the new source. A negative id gets a new source on every call, and that
                // source is never stored.
                if (id >= 0) {
                    while (sources.size() <= id) sources.add(null);
                    sources.set(id, source);
                }
            }
            return source;
        }
    }

    /** A known source by name (any case), or null. */
    public static AdSource findSource(String name) {
        synchronized (AdSource.lock) {
            for (AdSource source : AdSource.all) {
                // Null entries are skipped, and the first source whose name matches is returned.
                if (source != null && source.name.equalsIgnoreCase(name)) return source;
            }
        }
        return null;
    }

    /** Key suffix of the id in the preferences: hex SHA-256 of the id. */
    public static String hash(String contentId) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(contentId.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            // A SHA-256 digest is 32 bytes, so the key is 64 lowercase hex characters.
            for (byte b : digest) builder.append(String.format("%02x", b));
            return builder.toString();
        } catch (Exception e) {
            // If hashing fails, the key falls back to the decimal String.hashCode of the id, which
            // has a different format.
            return String.valueOf(contentId.hashCode());
        }
    }

    public static void prepareRequest(Request.Builder request) {
        request.header("User-Agent", "CAS-Android");
    }

    /**
     * The method is synchronized, so concurrent first callers still build a single client that all
     * requests then share.
     */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(new RetryInterceptor())
                    .build();
        }
        return client;
    }

    public static void sendRequest(Request.Builder request, Callback callback, Mediation source) {
        Request built = request.build();
        Logger.log(source, "Send " + built.url(), 2);
        // enqueue returns at once, and OkHttp calls the callback on its own thread.
        client().newCall(built).enqueue(callback);
    }
}
