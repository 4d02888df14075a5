/*
 * Stores entries by index in an AtomicReferenceArray that grows when needed. A read past the end
 * returns null. A write past the end copies the old contents into a larger array, places the entry
 * in it, and then publishes the new array through the volatile field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableAtomicArray {

    private volatile AtomicReferenceArray<Object> array;

    public GrowableAtomicArray(int capacity) {
        array = new AtomicReferenceArray<>(capacity);
    }

    public final int length() {
        return array.length();
    }

    public final Object get(int index) {
        AtomicReferenceArray<Object> currentArray = this.array;
        if (index < currentArray.length()) {
            return currentArray.get(index);
        } else {
            return null;
        }
    }

    public final void set(int index, SlotEntry entry) {
        AtomicReferenceArray<Object> currentArray = this.array;
        int originalArrayCapacity = currentArray.length();
        if (index < originalArrayCapacity) {
            currentArray.set(index, entry);
        } else {
            // New capacity is the larger of index + 1 and twice the old capacity: capacity 4 with
            // index 5 gives 8, while index 12 gives 13.
            int newArrayCapacity = Math.max(index + 1, originalArrayCapacity * 2);
            AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<>(newArrayCapacity);
            for (int i = 0; i < originalArrayCapacity; i++) {
                newArray.set(i, currentArray.get(i));
            }
            newArray.set(index, entry);

            // Replace the current array atomically
            array = newArray;
        }
    }
}
