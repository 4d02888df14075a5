/*
 * Keeps six untyped fields that are shared by three unrelated jobs, each picked by the constructor
 * used. Built with a ResponseCallback, it follows a chain of VAST wrapper documents: it checks and
 * parses each one, links it to the previous one, fetches the next wrapper URL on a background
 * AsyncTask, and finally reports either the first and last parsed documents or an error. Built
 * with a Context and a source string, it makes sorted status rows for mediation adapters, plus a
 * summary row and a country row. Built with a client, connection, source and sink, it runs
 * HTTP/1.1 on the wire; `state` goes from 0 to 5 as the request headers, request body, response
 * headers and response body take their turn. Each method casts the fields to the types its own
 * constructor stored, so a method only fits an instance built by the matching constructor.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.EOFException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public final class Http1Exchange implements HttpCodec {
    /**
     * Meaning depends on the constructor: the VAST wrapper depth, the HTTP/1 protocol step, or the
     * value the caller passed in.
     */
    public int state;
    public final Object context;
    public final Object key;
    public Object config;
    public Object items;
    public Object status;
    public Object callback;

    /**
     * The VAST constructor. `key` holds the callback that receives every outcome, and `callback`
     * holds the object that parseVastResponse later hands to the networking task.
     */
    public Http1Exchange(ResponseCallback callback) {
        this.context = new com.velvovik.adapters.exchange.rendering.interstitial.g(5, false);
        this.callback = new com.velvovik.adapters.exchange.rendering.loading.f(this);
        this.key = callback;
    }

    /**
     * Called with the first VAST document and again with each fetched wrapper document. Every path
     * ends in exactly one of three results: an error sent to `key`, a new fetch started, or the
     * final pair of documents sent to `key`.
     */
    public void parseVastResponse(String src) {
        float maxVideoSize = com.velvovik.adapters.exchange.rendering.utils.helpers.d.a_4;

        // An empty or null document is rejected with error value 2. This happens before the depth
        // counter moves, so a rejected document doesn't count toward the wrapper limit.
        if (TextUtils.isEmpty(src)) {
            com.velvovik.adapters.exchange.api.exceptions.b error =
                    new com.velvovik.adapters.exchange.api.exceptions.b(2);

            ((ResponseCallback) key).onResult(
                    new com.velvovik.adapters.exchange.rendering.models.internal.c(error));
            return;
        }

        // The document needs a `<VAST` tag followed by whitespace and a quoted version attribute.
        // For example, `<VAST version="4.0">` passes, while `<VAST>` or plain JSON fails with
        // error value 2.
        if (!Pattern.compile("<VAST\\s.*version\\s*=\\s*[\"'].*[\"'](\\s.*|)?>").matcher(src).find()) {
            com.velvovik.adapters.exchange.api.exceptions.b error =
                    new com.velvovik.adapters.exchange.api.exceptions.b(2);

            ((ResponseCallback) key).onResult(
                    new com.velvovik.adapters.exchange.rendering.models.internal.c(error));
            return;
        }

        // Counts the wrapper depth
        state++;

        com.velvovik.adapters.exchange.rendering.parser.b parser;
        try {
            // If building from src throws, trackErrorCode fires using the error URL saved from an
            // earlier document in the chain, because `status` is only updated further down.
            parser = new com.velvovik.adapters.exchange.rendering.parser.b(src);
        } catch (com.velvovik.adapters.exchange.api.exceptions.b error) {

            String str = Log.getStackTraceString(error);
            com.velvovik.adapters.exchange.ExchangeLog.error("zx", "AdResponseParserVast creation failed: " + str);
            trackErrorCode(2);

            com.velvovik.adapters.exchange.rendering.models.internal.c result =
                    new com.velvovik.adapters.exchange.rendering.models.internal.c(error);
            ((ResponseCallback) key).onResult(result);
            return;
        }

        // The first document in the chain is kept in `config` as the root. Each later one is
        // attached to the previous document (`items`) through its `a_4` field, which forms a
        // linked chain from the root.
        if ((com.velvovik.adapters.exchange.rendering.parser.b) config == null) {
            com.velvovik.adapters.exchange.ExchangeLog.b(2, "zx", "Initial VAST Request");
            config = parser;
        } else {
            com.velvovik.adapters.exchange.ExchangeLog.b(2, "zx", "Unwrapping VAST Wrapper");
            ((com.velvovik.adapters.exchange.rendering.parser.b) items).a_4 = parser;
        }

        //Update current VAST
        items = parser;

        com.velvovik.adapters.exchange.rendering.networking.c request = null;

        // Takes an error URL from the first ad of this document. It replaces `status` only when it
        // is non-empty, so a URL from an earlier wrapper stays in use. Any failure here, such as
        // an empty ad list making get(0) throw, is ignored.
        try {
            com.velvovik.adapters.exchange.rendering.video.vast.l vastAd =
                    (com.velvovik.adapters.exchange.rendering.video.vast.l) ((ArrayList) parser.e_3.j).get(0);

            com.velvovik.adapters.exchange.rendering.video.vast.n inline;
            com.velvovik.adapters.exchange.rendering.video.vast.k media;
            String errorUrl;
            if (vastAd != null && (inline = vastAd.j) != null && (media = inline.j) != null) {
                errorUrl = media.j;
            } else {
                errorUrl = null;
            }
            if (!TextUtils.isEmpty(errorUrl)) {
                status = errorUrl;
            }
        } catch (Throwable ignored) {
        }

        // `items` now points to the document just parsed, so only this document's ads are searched
        // for a follow-up URL.
        ArrayList vastAds = (ArrayList) ((com.velvovik.adapters.exchange.rendering.parser.b) items).e_3.j;
        String uri = null;

        // First wrapper URL among the ads, if any
        if (vastAds != null) {
            int size = vastAds.size();
            for (int index = 0; index < size; index++) {
                com.velvovik.adapters.exchange.rendering.video.vast.d extension =
                        ((com.velvovik.adapters.exchange.rendering.video.vast.l) vastAds.get(index)).k;
                if (extension != null) {
                    com.velvovik.adapters.exchange.rendering.video.vast.k wrapper =
                            (com.velvovik.adapters.exchange.rendering.video.vast.b) extension.l;
                    if (wrapper != null) {
                        uri = wrapper.j;
                        break;
                    }
                }
            }
        }

        // A non-empty uri means this document is a wrapper and another fetch is needed. Otherwise
        // the chain is complete, and the callback gets the root document and the last document as
        // a two-element array.
        if (!TextUtils.isEmpty(uri)) {
            // `state` counts the documents accepted so far. The first four wrappers each start a
            // fetch, and a fifth document that still points to a wrapper ends the chain with error
            // value 10. The counter is reset here so the next chain starts again from zero.
            if (state >= 5) {
                trackErrorCode(10);
                com.velvovik.adapters.exchange.api.exceptions.b error =
                        new com.velvovik.adapters.exchange.api.exceptions.b(10);

                ((ResponseCallback) key).onResult(
                        new com.velvovik.adapters.exchange.rendering.models.internal.c(error));
                state = 0;
                return;
            }

            com.velvovik.adapters.exchange.rendering.interstitial.g handler =
                    (com.velvovik.adapters.exchange.rendering.interstitial.g) context;
            com.velvovik.adapters.exchange.rendering.loading.f loader =
                    (com.velvovik.adapters.exchange.rendering.loading.f) callback;

            handler.j();

            // The AsyncTask is built around the loader stored by the first constructor, so
            // whatever it fetches comes back through that object.
            AsyncTask task = new com.velvovik.adapters.exchange.rendering.networking.d(loader);

            if (!com.velvovik.adapters.exchange.rendering.utils.helpers.d.i(uri)) {
                try {
                    URL url = new URL(uri);
                    com.velvovik.adapters.exchange.rendering.networking.c parsedRequest =
                            new com.velvovik.adapters.exchange.rendering.networking.c();

                    parsedRequest.a = url.getProtocol() + "://" + url.getAuthority() + url.getPath();
                    parsedRequest.b = url.getQuery();
                    request = parsedRequest;
                } catch (Exception ignored) {
                }
            }
            // A follow-up URL that is malformed or refused by the helper check ends the chain
            // with the same error as an unreadable document.
            if (request == null) {
                trackErrorCode(2);
                ((ResponseCallback) key).onResult(new com.velvovik.adapters.exchange.rendering.models.internal.c(
                        new com.velvovik.adapters.exchange.api.exceptions.b(2)));
                return;
            }

            // The request's user agent comes from the `m` field of the provider in `h.d_3`. If the
            // provider or that value is missing, the fallback `h.c_3` is used.
            com.velvovik.internal.services.t serviceProvider =
                    com.velvovik.adapters.applovin.core.h.d_3;
            String ua;
            if (serviceProvider == null || (ua = serviceProvider.m) == null) {
                ua = com.velvovik.adapters.applovin.core.h.c_3;
            }

            request.d = ua;
            if (uri != null) {
                request.e = "GET";
                request.c = "videorequest";
            }

            // Runs on the shared thread pool, so several exchanges can fetch in parallel. The
            // handle returned is stored in the handler's `c_3` field.
            handler.c_3 = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new com.velvovik.adapters.exchange.rendering.networking.c[]{request});

        } else {
            ((ResponseCallback) key).onResult(new com.velvovik.adapters.exchange.rendering.models.internal.c(
                    new com.velvovik.adapters.exchange.rendering.parser.b[]{
                            (com.velvovik.adapters.exchange.rendering.parser.b) config,
                            (com.velvovik.adapters.exchange.rendering.parser.b) items
                    }));
        }
    }

    /**
     * Only valid on an instance from the Context/listener/calendar constructor, where `callback`
     * holds the views listener. If the listener is null, a warning is logged and nothing else
     * happens.
     */
    public void notifyError(com.velvovik.adapters.exchange.api.exceptions.b error) {
        com.velvovik.adapters.exchange.rendering.views.c listener =
                (com.velvovik.adapters.exchange.rendering.views.c) callback;

        if (listener == null) {
            com.velvovik.adapters.exchange.ExchangeLog.b(5, "TransactionManager",
                    "Unable to notify listener. Listener is null");
            return;
        }
        listener.g.k0(error);
    }

    /**
     * The integration-status constructor. For each registered mediation network it records an
     * adapter row, an SDK row and a readiness row, then builds a summary in `status` and a country
     * row in `callback`.
     */
    public Http1Exchange(Context context, String source, int state) {
        this.context = context;
        this.key = source;
        this.state = state;
        this.config = com.velvovik.adapters.applovin.core.h.O(context,
                com.velvovik.adapters.applovin.core.h.H0(source), source);
        this.items = new ArrayList<>();
        this.status = new com.velvovik.internal.integration.c(null, null, (byte) 0, null, 15);

        ArrayList missing = new ArrayList<>();
        ArrayList failed = new ArrayList<>();
        // Null networks and networks without a version in `e` are skipped, so they produce no row
        // at all.
        Iterator iterator = com.velvovik.internal.mediation.f.h_3.iterator();

        while (iterator.hasNext()) {
            boolean created = true;
            com.velvovik.internal.mediation.f network =
                    (com.velvovik.internal.mediation.f) iterator.next();
            if (network == null) {
                continue;
            }

            int adFormat = network.a;
            String supportedVersion = network.e;
            if (supportedVersion == null) {
                continue;
            }

            String name = network.c;
            com.velvovik.mediation.core.k adapter = network.d(false);
            // When d(false) returns the shared `h.c` value, an adapter is created by reflection
            // through a public no-argument constructor of the class named by a(). The new adapter
            // gets a weak reference to itself and the ad format in its config.
            if (adapter == com.velvovik.internal.mediation.h.c) {
                // No adapter registered yet, try to create it by reflection
                try {
                    Object instance = Class.forName(network.a()).getDeclaredConstructor(new Class[0])
                            .newInstance(new Object[0]);
                    adapter = (com.velvovik.mediation.core.k) instance;
                    com.velvovik.internal.content.j adapterConfig =
                            adapter.getConfig$com_velvovik_sdk_android_release();
                    adapterConfig.m.c = new WeakReference<>(adapter);
                    adapterConfig.h_3 = adFormat;
                } catch (Throwable throwable) {
                    adapter = null;
                }
                // If the class can't be loaded or created, a "Not integrated" row goes into
                // `missing`, which is listed after every other row.
                if (adapter == null) {
                    missing.add(new com.velvovik.internal.integration.g(name,
                            new com.velvovik.internal.integration.c("Not integrated", null, (byte) 7, null,
                                    10), 12));
                    continue;
                }
            } else {
                // `created` is true only for an adapter made by reflection just above.
                // buildIntegrationStatus uses it to report such adapters as Paused.
                created = false;
            }

            com.velvovik.internal.integration.g entry =
                    new com.velvovik.internal.integration.g(name, null, 14);
            try {
                String adapterVersion = adapter.getAdapterVersion();
                // When B0 returns true for the adapter version and the network's version, the
                // adapter row gets code 1. Otherwise it gets code 8 and a message asking for an
                // update to the network's version.
                if (com.velvovik.adapters.applovin.core.h.B0(adapterVersion, supportedVersion)) {
                    entry.b = new com.velvovik.internal.integration.c(adapterVersion, null, (byte) 1,
                            null, 10);
                } else {
                    entry.b = new com.velvovik.internal.integration.c(adapterVersion,
                            "The Adapter is not supported, please try update version to " + supportedVersion,
                            (byte) 8, null, 8);
                }

                com.velvovik.internal.integration.c sdkStatus;
                if (adapter.equals(com.velvovik.internal.mediation.h.c)) {
                    sdkStatus = new com.velvovik.internal.integration.c("Invalid", "", (byte) 8, null, 8);
                } else {
                    adapter.getActivityClass();
                    entry.d = buildIntegrationStatus(adFormat, adapter, created);
                    String sdkVersion = adapter.getSDKVersion();
                    String minSdkVersion = adapter.getMinSDKVersion();
                    // The config is handed the value from `config` before getIntegrationError is
                    // called. A non-null integration error turns the SDK row into code 8.
                    if (com.velvovik.adapters.applovin.core.h.B0(sdkVersion, minSdkVersion)) {
                        Context appContext = (Context) this.context;
                        adapter.getConfig$com_velvovik_sdk_android_release()
                                .O((com.velvovik.internal.main.a) this.config, null);
                        String integrationError = adapter.getIntegrationError(appContext);
                        if (integrationError != null) {
                            sdkStatus = new com.velvovik.internal.integration.c(sdkVersion,
                                    integrationError, (byte) 8, null, 8);
                        } else {
                            sdkStatus = new com.velvovik.internal.integration.c(sdkVersion, null,
                                    (byte) 1, null, 10);
                        }
                    } else {
                        sdkStatus = new com.velvovik.internal.integration.c(sdkVersion,
                                "Minimum ad network sdk version required: \n" + minSdkVersion, (byte) 8, null, 8);
                    }
                }
                entry.c = sdkStatus;
            } catch (Throwable throwable) {
                entry.c = new com.velvovik.internal.integration.c("Not integrated", null, (byte) 8, null,
                        10);
            }

            // A row counts as working only when neither its SDK row nor its adapter row has code
            // 8. The SDK row is checked first, so when it holds 8 the `b` row isn't read.
            if (entry.c.c != 8 && entry.b.c != 8) {
                ((ArrayList) this.items).add(entry);
                continue;
            }
            failed.add(entry);
        }

        ArrayList adapters = (ArrayList) this.items;
        if (adapters.size() > 1) {
            Sorting.sort(adapters, new com.velvovik.internal.integration.b(1));
        }

        // Failed adapters go first, then the working ones
        adapters.addAll(0, failed);
        // Missing rows are not added yet, so the summary counts only working and failed rows. For
        // example, three working and one failed gives "3/4" with code 7, three working and none
        // failed gives "3" with code 1, and none of either with two missing gives "0/2" with code
        // 8.
        if (!failed.isEmpty()) {
            this.status = new com.velvovik.internal.integration.c(
                    adapters.size() - failed.size() + "/" + adapters.size(), null, (byte) 7,
                    "Mediation adapters ", 2);
        } else if (!adapters.isEmpty()) {
            this.status = new com.velvovik.internal.integration.c(String.valueOf(adapters.size()), null,
                    (byte) 1, "Mediation adapters ", 2);
        } else {
            this.status = new com.velvovik.internal.integration.c("0/" + missing.size(), null, (byte) 8,
                    "Mediation adapters ", 2);
        }

        if (missing.size() > 1) {
            Sorting.sort(missing, new com.velvovik.internal.integration.b(0));
        }

        // Final order of `items`: failed rows as found, then working rows sorted with b(1), then
        // missing rows sorted with b(0).
        adapters.addAll(missing);

        com.velvovik.internal.main.a weights = (com.velvovik.internal.main.a) this.config;
        String countryCode;
        // If `config` is present and has a non-null `k_2`, the country row shows it with code 1.
        // Otherwise `callback` gets the same empty placeholder that `status` started with.
        if (weights != null && (countryCode = weights.k_2) != null) {
            this.callback = new com.velvovik.internal.integration.c(countryCode, null, (byte) 1,
                    "Country ISO code", 2);
        } else {
            this.callback = new com.velvovik.internal.integration.c(null, null, (byte) 0, null, 15);
        }
    }

    /**
     * The HTTP/1 codec constructor. `state` starts at 0, and `status` holds a header reader over
     * the same source the response is read from.
     */
    public Http1Exchange(CallContext client, Connection connection, Source source, Sink sink) {
        this.context = client;
        this.key = connection;
        this.config = source;
        this.items = sink;
        this.status = new HeaderReader(source);
    }

    /**
     * Sends the error URL in `status` with its `[ERRORCODE]` macro filled in. Nothing is sent when
     * the URL is null or blank, or when models.c.b() returns null, and any failure while sending
     * is swallowed.
     */
    public void trackErrorCode(int code) {
        String creativeEnd = (String) this.status;
        if (creativeEnd != null) {
            creativeEnd = creativeEnd.trim();
            if (!creativeEnd.isEmpty()) {
                // The [ERRORCODE] macro is replaced with the value that SdkUtils.vastErrorCode returns for this code.
                creativeEnd = creativeEnd.replace("[ERRORCODE]",
                        String.valueOf(com.bytedance.sdk.openadsdk.core.SdkUtils.vastErrorCode(code)));

                try {
                    if (com.velvovik.adapters.exchange.rendering.models.c.b() != null) {
                        ArrayList urls = new ArrayList<>(1);
                        urls.add(creativeEnd);
                        com.velvovik.adapters.exchange.rendering.models.c.e(urls);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Reads `key` as the list set by the Context/listener/calendar constructor and returns its
     * first element, or null when the list is empty.
     */
    public com.velvovik.adapters.exchange.rendering.loading.e getFirstItem() {
        ArrayList items = (ArrayList) key;

        if (!items.isEmpty()) {
            return (com.velvovik.adapters.exchange.rendering.loading.e) items.get(0);
        }
        return null;
    }

    public boolean hasMoreItems() {
        com.velvovik.adapters.exchange.rendering.loading.e item = getFirstItem();
        // `state` is used as a position in the first item's `a` list. With three entries, this
        // returns true for positions 0 and 1 and false from 2 on. A missing first item also gives
        // false.
        return item != null && state < item.a.size() - 1;
    }

    /**
     * Builds the readiness row for one adapter from the weights in `config`. When `config` is
     * null, the value is empty and the code is 0 or 2, depending on k.o.g().
     */
    public com.velvovik.internal.integration.c buildIntegrationStatus(int adFormat,
            com.velvovik.mediation.core.k adapter, boolean created) {
        com.velvovik.internal.main.a weights = (com.velvovik.internal.main.a) config;

        if (weights == null) {
            return new com.velvovik.internal.integration.c(null, null,
                    com.velvovik.internal.services.k.o.g() ? (byte) 0 : (byte) 2, null, 11);
        }

        // Each type maps to a bit position through formatFlag and to a row of `a_4` through
        // formatSlot. The loop below visits the types in this order, so the names in a Ready row
        // also appear in this order.
        int[] types = new int[]{2, 5, 6, 1, 7};
        com.velvovik.internal.mediation.b[] networks = weights.c;
        // 100 means no network of this format was found yet
        int flags = 100;
        int index = 0;

        // `index` is this network's position in the whole array, counting networks of every
        // format, because it is also used to index each type's weight row.
        for (com.velvovik.internal.mediation.b network : networks) {
            if (network.d.a == adFormat) {
                if (flags == 100) {
                    flags = 0;
                }

                for (int i = 0; i < 5; ++i) {
                    int type = types[i];
                    int bit = 1 << com.bytedance.sdk.openadsdk.core.SdkUtils.formatFlag(type);
                    if ((flags & bit) != bit) {
                        float[] typeWeights = weights.a_4[com.bytedance.sdk.openadsdk.core.SdkUtils.formatSlot(type)];

                        // A type's bit is set when any matching network has a positive weight for
                        // that type at its own position. Indexes past the end of the row, or a
                        // missing row, set nothing.
                        if (typeWeights != null && index < typeWeights.length && typeWeights[index] > 0.0) {
                            flags |= bit;
                        }
                    }
                }
            }

            ++index;
        }

        // An adapter created here by reflection, or a format with no positive weights, is reported
        // as Paused. No matching network gives "In progress", and a last error with code 10 gives
        // "Invalid" with that error's message.
        if (!created && flags != 0) {
            if (flags == 100) {
                return new com.velvovik.internal.integration.c("In progress", null, (byte) 5, null, 10);
            }

            AdErrorInfo lastError = adapter.getConfig$com_velvovik_sdk_android_release().k_2;
            if (lastError != null && lastError.code == 10) {
                return new com.velvovik.internal.integration.c("Invalid", lastError.getMessage(), (byte) 6,
                        null, 8);
            }

            // Lists the enabled types' names, joined by ", ". For example, positive weights for
            // types 2 and 6 give the two names in that order, since 2 comes before 6 in the types
            // array.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 5; ++i) {
                int type = types[i];
                int bit = 1 << com.bytedance.sdk.openadsdk.core.SdkUtils.formatFlag(type);
                if ((flags & bit) == bit) {
                    if (builder.length() > 0) {
                        builder.append(", ");
                    }

                    builder.append(com.bytedance.sdk.openadsdk.core.SdkUtils.formatName(type));
                }
            }

            return new com.velvovik.internal.integration.c("Ready", builder.toString(), (byte) 4, null, 8);
        }

        return new com.velvovik.internal.integration.c("Paused", null, (byte) 3, null, 10);
    }

    public com.velvovik.internal.integration.d checkPermission(String permission, String description,
            boolean runtime) {

        Context appContext = (Context) this.context;
        Boolean granted;
        // A runtime check counts as granted when checkSelfPermission returns 0, which is Android's
        // PERMISSION_GRANTED.
        if (runtime) {
            granted = Permissions.checkSelfPermission(appContext, permission) == 0;
        } else {
            // Only checks that the permission is declared in the manifest
            com.velvovik.internal.services.k logger = com.velvovik.internal.services.k.b;
            String message = "Find ".concat(permission);

            try {
                String[] requestedPermissions =
                        com.velvovik.internal.services.j.e(4096, appContext).requestedPermissions;
                // If there is no requested-permissions array, or the lookup throws, `granted`
                // stays null, and the row reports "Failed to check permission".
                if (requestedPermissions != null) {
                    granted = ArrayUtils.contains(requestedPermissions, permission);
                } else {
                    granted = null;
                }
            } catch (Throwable throwable) {
                com.velvovik.internal.services.j.k(throwable,
                        com.velvovik.internal.services.j.g(message, ' '), logger, 6);
                granted = null;
            }
        }

        com.velvovik.internal.integration.c inf;
        if (granted == null) {
            inf = new com.velvovik.internal.integration.c(null, "Failed to check permission", (byte) 8, null,
                    9);
        } else if (granted.equals(Boolean.TRUE)) {
            inf = new com.velvovik.internal.integration.c("Granted", description, (byte) 1, null, 8);
        } else {
            inf = new com.velvovik.internal.integration.c("Denied", description, (byte) 7, null, 8);
        }

        com.velvovik.internal.integration.d view = new com.velvovik.internal.integration.d(appContext);
        // The label shows only the text after the last dot; for example,
        // `android.permission.CAMERA` is shown as `CAMERA`.
        String name = StringsKt.substringAfterLast(permission, '.');
        view.b.setText(name);
        view.a(inf);
        return view;
    }

    /**
     * Used for the listener path. `key` starts as an empty list, which getFirstItem reads, and
     * `callback` holds the listener that notifyError uses. The context is held through a weak
     * reference.
     */
    public Http1Exchange(Context context, com.velvovik.adapters.exchange.rendering.views.c listener,
            com.velvovik.adapters.exchange.rendering.sdk.calendar.e calendar) {
        this.key = new ArrayList<>();
        this.items = new com.velvovik.adapters.exchange.rendering.sdk.AppConfigSource(this);
        this.context = new WeakReference<>(context);
        this.callback = listener;
        this.config = calendar;
    }

    @Override
    public ResponseBuilder readResponseHeaders(boolean expectContinue) {
        try {
            HeaderReader reader = (HeaderReader) this.status;

            // Response headers can only be read after the request headers have gone out (states 1
            // to 3). In any other state the failure is reported through d.b and null is returned.
            if (state != 1 && state != 2 && state != 3) {
                com.velvovik.adapters.exchange.api.rendering.d.b(HttpStrings.concat(state, "state: "));
                return null;
            }

            // Each line is limited by the reader's remaining budget, and the budget shrinks by the
            // characters read (not counting the line terminator). This caps the total header size.
            String line = ((BufferedSource) reader.source).readUtf8LineStrict(reader.remaining);
            reader.remaining -= (long) line.length();

            StatusLine statusLine = HttpStrings.parseStatusLine(line);
            int code = statusLine.code;
            ResponseBuilder responseBuilder = new ResponseBuilder();
            responseBuilder.protocol = (Protocol) statusLine.protocol;
            responseBuilder.code = code;
            responseBuilder.message = (String) statusLine.message;

            HeadersBuilder builder = new HeadersBuilder(0);

            while (true) {
                line = ((BufferedSource) reader.source).readUtf8LineStrict(reader.remaining);
                reader.remaining -= (long) line.length();

                // An empty line ends the header block
                if (line.length() == 0) {
                    responseBuilder.headers = builder.build().copy();
                    // An interim 100 response while the caller expects a continue returns null and
                    // leaves the state unchanged. A plain 100 or a 102 to 199 response sets state
                    // 3 so that the next header block can be read. Any other code sets state 4,
                    // for example 200 from "HTTP/1.1 200 OK", which allows the response body to be
                    // opened.
                    if (expectContinue && code == 100) {
                        return null;
                    }
                    if (code == 100) {
                        state = 3;
                        return responseBuilder;
                    }
                    if (102 <= code && code < 200) {
                        state = 3;
                        return responseBuilder;
                    }
                    state = 4;
                    return responseBuilder;
                }

                builder.add(line);
            }
        } catch (Throwable throwable) {
            Throwable failure = throwable;
            // An end of stream while reading headers is rethrown as an IOException that names the
            // connection's address. Other throwables pass through unchanged.
            if (failure instanceof EOFException) {
                String address = ((Connection) key).route.address.url.toUrlString();
                failure = new IOException(HttpStrings.concat(address, "unexpected end of stream on "), failure);
            }
            throw sneakyThrow(failure);
        }
    }

    @Override
    public BodySource openResponseBody(Response response) {
        // The body type is chosen in this order: no body gives a zero-length source, a chunked
        // Transfer-Encoding gives a chunked source, a known length gives a fixed-length source,
        // and otherwise the source reads until the connection closes. Each choice needs state 4
        // and moves it to 5.
        if (!HttpBody.hasBody(response)) {
            return newFixedLengthBody(0L);
        }

        if ("chunked".equalsIgnoreCase(Response.header(response, "Transfer-Encoding"))) {
            Url url = response.request.url;
            if (state == 4) {
                state = 5;
                return new ChunkedSource(this, url);
            }
            com.velvovik.adapters.exchange.api.rendering.d.b(HttpStrings.concat(state, "state: "));
            return null;
        }

        long contentLength = Util.contentLength(response);
        if (contentLength != -1L) {
            return newFixedLengthBody(contentLength);
        }

        if (state == 4) {
            state = 5;
            ((Connection) key).markBodyStarted();
            return new UnknownLengthSource(this);
        }
        com.velvovik.adapters.exchange.api.rendering.d.b(HttpStrings.concat(state, "state: "));
        return null;
    }

    @Override
    public void finishRequest() {
        ((BufferedSink) items).flush();
    }

    @Override
    public RequestSink createRequestBody(Request request, long contentLength) {
        DuplexStream body = request.body;

        // Duplex bodies are refused with a warning and null. Chunked and known-length bodies both
        // need state 1 (headers written) and move the state to 2.
        if (body != null && body.isDuplex()) {
            Logs.warn("Duplex connections are not supported for HTTP/1");
            return null;
        } else if ("chunked".equalsIgnoreCase(request.headers.get("Transfer-Encoding"))) {
            if (state == 1) {
                state = 2;
                return new ChunkedSink(this);
            }
            com.velvovik.adapters.exchange.api.rendering.d.b(HttpStrings.concat(state, "state: "));
            return null;
        } else if (contentLength != -1L) {
            if (state == 1) {
                state = 2;
                return new FixedLengthSink(this);
            }
            com.velvovik.adapters.exchange.api.rendering.d.b(HttpStrings.concat(state, "state: "));
            return null;
        } else {
            // A body with neither chunked encoding nor a known length can't be framed on HTTP/1.1,
            // so Errors.fail is called.
            Errors.fail("Cannot stream a request body without chunked encoding or a known content length!");
            return null;
        }
    }

    @Override
    public void flushRequest() {
        ((BufferedSink) items).flush();
    }

    @Override
    public long contentLength(Response response) {
        // The result is 0 when there is no body and -1 when the body is chunked. Otherwise it is
        // whatever Util.contentLength reads from the response.
        if (!HttpBody.hasBody(response)) {
            return 0L;
        }
        if ("chunked".equalsIgnoreCase(Response.header(response, "Transfer-Encoding"))) {
            return -1L;
        }
        return Util.contentLength(response);
    }

    public void writeRequestHeaders(Headers headers, String requestLine) {
        BufferedSink sink = (BufferedSink) items;

        // Headers can be written only once, from state 0. Each line ends in CRLF, and an empty
        // line ends the block. For example: `GET /a?b=1 HTTP/1.1\r\nHost: x\r\n\r\n`.
        if (state == 0) {
            sink.writeUtf8(requestLine).writeUtf8("\r\n");

            int size = headers.size();

            for (int i = 0; i < size; ++i) {
                sink.writeUtf8(headers.name(i)).writeUtf8(": ").writeUtf8(headers.value(i)).writeUtf8("\r\n");
            }

            sink.writeUtf8("\r\n");
            state = 1;
        } else {
            com.velvovik.adapters.exchange.api.rendering.d.b(HttpStrings.concat(state, "state: "));
        }
    }

    @Override
    public Connection getConnection() {
        return (Connection) key;
    }

    /**
     * Shared by openResponseBody for both empty and known-length bodies. It needs state 4 and
     * moves it to 5; otherwise it reports the state through d.b and returns null.
     */
    public FixedLengthSource newFixedLengthBody(long length) {
        if (state == 4) {
            state = 5;
            return new FixedLengthSource(this, length);
        }
        com.velvovik.adapters.exchange.api.rendering.d.b(HttpStrings.concat(state, "state: "));
        return null;
    }

    @Override
    public void writeRequest(Request request) {
        Proxy.Type type = ((Connection) key).route.proxy.type();
        StringBuilder builder = new StringBuilder();
        builder.append(request.method);
        builder.append(' ');
        Url url = request.url;

        // Plain HTTP through a proxy needs the absolute URL, otherwise path and query only
        if (!url.isHttps && type == Proxy.Type.HTTP) {
            builder.append(url);
        } else {
            String path = url.encodedPath();
            String query = url.encodedQuery();
            builder.append(query != null ? path + "?" + query : path);
        }

        String requestLine = builder.append(" HTTP/1.1").toString();
        writeRequestHeaders(request.headers, requestLine);
    }

    @Override
    public void cancel() {
        // Cancelling closes the connection's socket, which stops any read or write on it. A
        // connection without a socket is left alone.
        Socket socket = ((Connection) key).socket;
        if (socket == null) {
            return;
        }

        Util.closeQuietly(socket);
    }

    /**
     * Logs the message, fires the error URL with code 8, and reports an error carrying the message
     * to the callback stored in `key`.
     */
    public static void onInvalidResponse(Http1Exchange info, String message) {
        com.velvovik.adapters.exchange.ExchangeLog.error("zx", "Invalid ad response: " + message);
        info.trackErrorCode(8);
        com.velvovik.adapters.exchange.api.exceptions.b error =
                new com.velvovik.adapters.exchange.api.exceptions.b(
                        StringHelper.concat("Invalid ad response: ", message));
        ((ResponseCallback) info.key).onResult(
                new com.velvovik.adapters.exchange.rendering.models.internal.c(error));
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast isn't checked at runtime, and the original throwable, checked
        // or not, propagates as it is. The method never returns; its return type only lets callers
        // write `throw sneakyThrow(...)`.
        throw (T) thrown;
    }
}
