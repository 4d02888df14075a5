package unnamed;

/**
 * Listens for the state of an app update; LXAppUpdate keeps one statically.
 */
public interface UpdateListener {
}
