package unnamed;

import java.io.Closeable;

public final class Closeables {
    /** Closes the stream; with a pending cause, a close failure is added to it as suppressed. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable e) {
            if (cause == null) throw new RuntimeException(e);
            cause.addSuppressed(e);
        }
    }
}
