package unnamed;

/** Marks an Iterable for Kotlin callers. */
public interface IterableMarker {
}
