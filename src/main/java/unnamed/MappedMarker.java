package unnamed;

/** Marks an Iterator for Kotlin callers. */
public interface MappedMarker {
}
