package unnamed;

import com.velvovik.internal.services.LogTag;

/**
 * SDK-wide state and settings; reading services starts the SDK's services.
 */
public final class SdkServiceLocator {

    public static final SdkServiceLocator instance = new SdkServiceLocator();
    public static final SdkServiceLocator settings = instance;
    public static final LogTag services = LogTag.instance;

    /** 5 turns auto-load off for new loaders. */
    public volatile int state;
    /** Global test mode; a loader's own setting wins. */
    public volatile boolean testMode;
    /** Ad sounds muted by the app; loads start muted then. */
    public volatile boolean mutedAdSounds;
}
