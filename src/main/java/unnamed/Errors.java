/*
 * Throws an IllegalStateException with the message, so raise never returns normally.
 */
package unnamed;

public final class Errors {
    public static void raise(String message) {
        throw new IllegalStateException(message);
    }
}
