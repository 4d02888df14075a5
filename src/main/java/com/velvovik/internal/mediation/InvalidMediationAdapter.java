/*
 * A single shared placeholder adapter that can never run. At class load its instance gets an
 * AdError with code 0 and the message "Adapter is not valid". It always reports itself as not
 * initialized and ignores init requests. Its version strings are fixed, and asking for its
 * activity class always throws ClassNotFoundException.
 */
package com.velvovik.internal.mediation;

import com.velvovik.mediation.core.AdLoaderConfig;
import com.velvovik.mediation.core.InitRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AdError;

/** @noinspection rawtypes*/
public final class InvalidMediationAdapter extends AdLoaderConfig {

    @NotNull
    public static final InvalidMediationAdapter instance = new InvalidMediationAdapter();

    static {
        instance.getConfig$com_velvovik_sdk_android_release().lastError = new AdError(0, "Adapter is not valid");
    }

    @Override
    @NotNull
    public final String getSdkVersion() {
        return "1.0.0";
    }

    @Override
    @NotNull
    public final String getAdapterVersion() {
        return "1.0.0.0";
    }

    @Override
    public final boolean isInitialized() {
        return false;
    }

    @Override
    public final void initAds(@Nullable InitRequest listener) {
    }

    @Override
    @NotNull
    public final Class getActivityClass() throws ClassNotFoundException {
        throw new ClassNotFoundException();
    }

}
