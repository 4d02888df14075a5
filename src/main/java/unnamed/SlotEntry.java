package unnamed;

/**
 * An entry held in a slot of a {@link GrowableAtomicArray}.
 */
public interface SlotEntry {
}
