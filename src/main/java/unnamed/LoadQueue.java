/*
 * Wraps an ArrayDeque and copies its size into the public count field after each change, so size()
 * returns count without querying the deque.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * A first-in first-out queue with its size in count.
 */
public final class LoadQueue extends AbstractCollection {
    private final ArrayDeque items = new ArrayDeque();
    /**
     * Kept equal to the deque's size by addLast, removeFirst and remove, each of which rewrites it
     * after the change.
     */
    public int count;

    public void addLast(Object item) {
        items.addLast(item);
        count = items.size();
    }

    public Object removeFirst() {
        // On an empty queue, ArrayDeque throws NoSuchElementException here, before count is
        // touched.
        Object item = items.removeFirst();
        count = items.size();
        return item;
    }

    @Override
    public boolean remove(Object item) {
        boolean removed = items.remove(item);
        count = items.size();
        return removed;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }

    @Override
    public int size() {
        return count;
    }
}
