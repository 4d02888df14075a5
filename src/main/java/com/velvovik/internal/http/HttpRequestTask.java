/*
 * Runs one of three jobs chosen by `mode`, and reuses the same fields for each. In mode 0 it sends
 * the OkHttp request builder held in `target` through MediationHelper.sendRequest, with itself as
 * the OkHttp callback. After a failure it reschedules itself with a growing delay. When the
 * request settles it notifies the optional ExchangeBridgeCallback in `payload`. Mode 1 removes the
 * overlay registered for the package in `source` and reports an error bundle to it. Any other mode
 * looks up that overlay and runs the Runnable in `payload` only when the overlay accepts `code`.
 */
package com.velvovik.internal.http;

import android.os.Bundle;
import android.util.Log;

import com.velvovik.adapters.applovin.core.MediationHelper;
import com.velvovik.adapters.exchange.bridge.ExchangeBridgeCallback;
import com.velvovik.internal.bidding.BiddingInfo;
import com.velvovik.internal.services.LogTag;
import com.velvovik.internal.services.Logger;
import com.velvovik.mediation.Mediation;
import com.velvovik.sdk.base.SdkBase;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.i23;
import unnamed.r23;
import unnamed.x23;

public final class HttpRequestTask implements Runnable, Callback {
    // Retry delay for requests, error code or state for the overlay modes
    public int code;
    public final int mode;
    public final Object source;
    public final Object payload;
    public Object target;

    /**
     * Sets `code` to 0, which falls outside the 1..150000 range onFailure checks, so a failed
     * request is never retried.
     */
    public HttpRequestTask(Request.Builder request, Mediation source) {
        this.mode = 0;
        this.target = request;
        this.source = source;
        this.code = 0;
        this.payload = null;
    }

    /**
     * The starting delay of 2000 gives four retries. The task is scheduled after 2000, 8000, 32000
     * and 128000. The code then grows to 512000, which is out of range, so the next failure
     * notifies the callback instead.
     */
    public HttpRequestTask(Request.Builder request, BiddingInfo source) {
        this.mode = 0;
        this.target = request;
        this.source = source;
        this.code = 2000;
        this.payload = null;
    }

    /**
     * Builds the request from the URL and lets MediationHelper.prepareRequest adjust it. Retries
     * are enabled, and the callback is told once the request succeeds or stops retrying.
     */
    public HttpRequestTask(String url, ExchangeBridgeCallback callback) {
        this.mode = 0;
        Request.Builder request = new Request.Builder();
        request.url(url);
        MediationHelper.prepareRequest(request);
        this.target = request;
        this.source = LogTag.shared;
        this.code = 2000;
        this.payload = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        HttpUrl url = call.request().url();
        Logger.log((Mediation) this.source, Logger.buildMessage("Http response error from " + url.host(), ' ').append(Log.getStackTraceString(e)).toString(), 2);
        int state = this.code;
        // Retries with a growing delay until the limit is passed
        if (1 <= state && state < 150001) {
            // run() clears `target` before sending, so the builder is rebuilt from the failed
            // call's request to make the next run send it again.
            this.target = call.request().newBuilder();
            if (LogTag.connectivity.isConnected()) {
                // The current value is used as the delay before it is multiplied, so the first
                // wait is the starting value.
                SdkBase.scheduler.schedule(this.code, this);
                this.code *= 4;
                return;
            } else {
                // While offline the task waits for connectivity instead of a timer, and the delay
                // is not multiplied on this path.
                LogTag.connectivity.runOnConnected(this);
                return;
            }
        }
        // Reached only when retrying is off or used up. The retry paths return above without
        // notifying the callback.
        ExchangeBridgeCallback callback = (ExchangeBridgeCallback) this.payload;
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        HttpUrl url = call.request().url();
        Logger.log((Mediation) this.source, "Http response " + response.code() + " from " + url.host(), 2);
        // The body is never read, so it is closed here to release the response.
        ResponseBody body = response.body();
        if (body != null) {
            body.close();
        }
        ExchangeBridgeCallback callback = (ExchangeBridgeCallback) this.payload;
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Used for the overlay modes. `data` is the bridge (mode 1) or the host (other modes), and
     * `extra` is the error message (mode 1) or the action to run.
     */
    public HttpRequestTask(Object data, String packageName, int errorCode, Object extra, int mode) {
        this.mode = mode;
        this.target = data;
        this.source = packageName;
        this.code = errorCode;
        this.payload = extra;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                Request.Builder request = (Request.Builder)this.target;
                if (request != null) {
                    // Clearing `target` makes a repeated run without a new builder do nothing.
                    // onFailure puts a builder back before rescheduling.
                    this.target = null;
                    MediationHelper.sendRequest(request, this, (Mediation)this.source);
                }

                return;
            }
            case 1: {
                i23 adBridge = (i23)this.target;
                r23 client = (r23)adBridge.d;
                String targetPackage = (String)this.source;
                // The overlay is removed rather than read, so an error is reported to it at most
                // once, and later reports for the package only log a warning.
                x23 overlay = (x23)client.c.remove(targetPackage);
                if (overlay == null) {
                    Log.w("HsdpClientImpl", "No active overlay for target package: " + targetPackage + ". Cannot report error.");
                } else {
                    String errorMessage = (String)this.payload;
                    int errorCode = this.code;
                    Bundle extras = new Bundle();
                    extras.putString("targetPackage", targetPackage);
                    extras.putInt("errorCode", errorCode);
                    extras.putString("errorMessage", errorMessage);
                    overlay.b.onError(extras);
                }

                return;
            }
            default: {
                r23 host = (r23)this.target;
                String packageName = (String)this.source;
                int state = this.code;
                Runnable action = (Runnable)this.payload;
                // Unlike mode 1, this only reads the map, so the overlay stays registered whether
                // or not the action runs.
                x23 overlay = (x23)host.c.get(packageName);
                if (overlay != null && overlay.a(state) && action != null) {
                    action.run();
                }

                return;
            }
        }
    }
}
