/*
 * Checks that GrowableAtomicArray grows on demand: from capacity 4, setting index 5 doubles the
 * length to 8, setting index 20 grows it to exactly 21 because doubling to 16 is too small, and
 * get(8) past the end yields null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class GrowableAtomicArrayTest {

    @Test
    public void setPastTheEndGrowsAndGetPastTheEndGivesNull() {
        GrowableAtomicArray array = new GrowableAtomicArray(4);
        SlotEntry first = new SlotEntry() {};
        SlotEntry far = new SlotEntry() {};
        array.set(1, first);
        array.set(5, far);
        assertEquals(8, array.length());
        assertSame(first, array.get(1));
        assertSame(far, array.get(5));
        assertNull(array.get(8));
        array.set(20, far);
        assertEquals(21, array.length());
    }
}
