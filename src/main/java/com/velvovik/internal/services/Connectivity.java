/*
 * Reports whether the active network is connected, and holds tasks until it is. runOnConnected
 * runs a task at once when connected. Otherwise it stores the task and registers this
 * default-network callback, once. onAvailable then drains the queue and runs every stored task.
 * Without a context there is no manager, so tasks wait with no callback registered.
 */
package com.velvovik.internal.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Network state. Tasks waiting for a connection run when the default network becomes available.
 */
public final class Connectivity extends ConnectivityManager.NetworkCallback {

    private final ArrayList<Runnable> waiting = new ArrayList<>();
    private boolean registered;

    private ConnectivityManager manager() {
        Context context = LogTag.contextService.getContext();
        return context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnected() {
        ConnectivityManager manager = manager();
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void runOnConnected(Runnable task) {
        synchronized (waiting) {
            if (!isConnected()) {
                waiting.add(task);
                ConnectivityManager manager = manager();
                if (!registered && manager != null) {
                    manager.registerDefaultNetworkCallback(this);
                    registered = true;
                }
                return;
            }
        }
        // Runs outside the lock, so a slow task does not block others queuing work.
        task.run();
    }

    /** Ready = connected (ServiceLocator.readyState). */
    public boolean isReady() {
        return isConnected();
    }

    public void runWhenReady(Runnable task) {
        runOnConnected(task);
    }

    @Override
    public void onAvailable(Network network) {
        Runnable[] tasks;
        synchronized (waiting) {
            // Copies and clears the queue under the lock, then runs the tasks outside it. A task
            // that queues again lands in the fresh list.
            tasks = waiting.toArray(new Runnable[0]);
            waiting.clear();
        }
        for (Runnable task : tasks) task.run();
    }
}
