package com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers;

import com.velvovik.internal.content.AbstractAdLoader;
import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.main.MainAdAdapter;

import java.util.ArrayList;

import unnamed.LoadQueue;

/**
 * The load queue of one format slot of an id: one request runs at a time (activeRequest), the
 * others wait in queue; NativeAdLoader.releaseQueue moves on to the next.
 */
public final class DeviceOrientationManager {

    public final Object lock = new Object();
    public Object queue = new LoadQueue();
    public Object pendingRequests = new ArrayList<AbstractAdLoader>();
    public NativeAdLoader activeRequest;

    /** Queues the loader's request, and starts it when none is running. */
    public void start(AbstractAdLoader loader, MainAdAdapter adapter) {
        NativeAdLoader request = loader.adContent;
        request.setCallback(loader);
        synchronized (lock) {
            ((ArrayList<AbstractAdLoader>) pendingRequests).add(loader);
            if (activeRequest != null && activeRequest != request) {
                ((LoadQueue) queue).addLast(request);
                return;
            }
            activeRequest = request;
        }
        request.initAdapter();
    }

    /** Starts the request that releaseQueue made active. */
    public void bindAdapter(AbstractAdLoader loader, MainAdAdapter adapter) {
        loader.adContent.initAdapter();
    }
}
