package unnamed;

/**
 * Limits of the array pools: CharArrayPool keeps arrays while their total stays below maxChars.
 */
public final class PoolLimits {
    public static int maxChars = 2 * 1024 * 1024;
}
