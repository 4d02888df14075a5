package com.velvovik.internal.content.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.velvovik.internal.content.nativead.NativeAdLoader;
import com.velvovik.internal.services.LogTag;
import com.velvovik.mediation.core.BannerContent;
import com.velvovik.mediation.core.NativeAdRequest;

import unnamed.BannerSize;
import unnamed.SdkServiceLocator;

/**
 * A load of a banner (formats 2-4) or native ad (7): its size and size type (0 standard, 1
 * leaderboard, 2 medium rectangle, 3 smart).
 */
public final class BannerAdContent extends NativeAdLoader implements BannerContent, NativeAdRequest {

    public BannerSize size = new BannerSize(320, 50, false, false);
    public int sizeType;

    public BannerAdContent(int format, String contentId) {
        super(format, contentId);
        if (format == 4) {
            size = new BannerSize(300, 250, false, false);
            sizeType = 2;
        } else if (format == 3) {
            // Adaptive: the screen's width, and 32, 50 or 90 high as the screen is short, middling or tall.
            android.content.res.Configuration screen = android.content.res.Resources.getSystem().getConfiguration();
            int height = screen.screenHeightDp <= 400 ? 32 : screen.screenHeightDp <= 720 ? 50 : 90;
            size = new BannerSize(screen.screenWidthDp, height, true, false);
            sizeType = 3;
        }
    }

    @Override
    public BannerSize adSize() {
        return size;
    }

    @Override
    public int sizeType() {
        return sizeType;
    }

    /** A copy keeps the size it was given (a LevelPlay banner's), not only its format's. */
    @Override
    public void copyFrom(NativeAdLoader source) {
        super.copyFrom(source);
        size = ((BannerAdContent) source).size;
    }

    @Override
    public Context getContext() {
        return LogTag.contextService.activityOrContext();
    }

    @Override
    public ViewGroup.LayoutParams getAdLayoutParams() {
        float density = getContext().getResources().getDisplayMetrics().density;
        return new ViewGroup.LayoutParams((int) (size.width() * density), (int) (size.height() * density));
    }

    @Override
    public boolean isStartMuted() {
        return SdkServiceLocator.settings.mutedAdSounds;
    }
}
