package unnamed;

import java.util.ArrayDeque;

/**
 * Pools char arrays in a deque and hands back the most recently released one first.
 */
public abstract class CharArrayPool {
   public final Object buffer;
   public int cachedLength;

   public CharArrayPool() {
      this.buffer = new ArrayDeque();
   }

   // Keeps the array for reuse while the pooled total stays below the limit.
   public void release(char[] array) {
      synchronized (this) {
         int length = this.cachedLength;
         // The array is kept only if the pooled total stays strictly below PoolLimits.maxChars;
         // otherwise it is dropped.
         if (array.length + length < PoolLimits.maxChars) {
            this.cachedLength = length + array.length;
            ((ArrayDeque)this.buffer).addLast(array);
         }
      }
   }

   // Takes the most recently pooled array, or allocates a new one when the pool is empty.
   public char[] take(int size) {
      char[] array;
      synchronized (this) {
         ArrayDeque deque = (ArrayDeque)this.buffer;
         boolean empty = deque.isEmpty();
         array = null;
         char[] pooled = (char[])(empty ? null : deque.removeLast());
         if (pooled != null) {
            // Keeps cachedLength equal to the sum of the pooled arrays' lengths.
            this.cachedLength -= pooled.length;
            array = pooled;
         }
      }
      // size matters only for new allocations; a pooled array is returned whatever its length.
      if (array == null) {
         return new char[size];
      }
      return array;
   }

   public CharArrayPool(int cachedLength, String buffer) {
      this.cachedLength = cachedLength;
      this.buffer = buffer;
   }
}
