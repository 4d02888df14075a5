/*
 * Pushes a mute setting to the adapter of each non-null AdSource in AdSource.all, but only to
 * adapters that report being initialized.
 */
package com.velvovik.internal.mediation;

import android.util.Log;

import com.velvovik.internal.services.Logger;
import com.velvovik.mediation.core.AdLoaderConfig;

public final class MuteSoundsUpdater implements Runnable {

    public final boolean muted;

    public MuteSoundsUpdater(boolean muted) {
        this.muted = muted;
    }

    @Override
    public final void run() {
        for (AdSource entity : AdSource.all) {
            if (entity != null) {
                AdLoaderConfig adapter = entity.adapter;
                if (adapter != null) {
                    // The try covers the isInitialized check as well, so one failing adapter is
                    // logged and the loop goes on to the rest.
                    try {
                        if (adapter.isInitialized()) {
                            adapter.onMuteAdSoundsChanged(muted);
                        }
                    } catch (Throwable e) {
                        Logger.log(adapter, "Update mute sounds failed " + Log.getStackTraceString(e), 5);
                    }
                }
            }
        }
    }

}
