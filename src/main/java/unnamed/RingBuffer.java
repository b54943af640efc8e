/*
 * Growable FIFO queue stored in a power-of-two array, where head is the oldest slot, tail the next
 * free slot, and mask (length minus 1) wraps indices. addLast writes at tail and doubles the array
 * the moment tail catches up with head, so head equal to tail always means empty. removeFirst and
 * get read from head, and size is derived from head and tail.
 */
package unnamed;

public final class RingBuffer {
    public Object[] elements;
    public int head;
    public int tail;
    public int mask;

    public RingBuffer(int capacity) {
        int capacity2;

        boolean bl = capacity >= 1;
        if (!bl) {
            ArgumentChecks.fail("capacity must be >= 1");
        }
        bl = capacity <= 0x40000000;
        if (!bl) {
            ArgumentChecks.fail("capacity must be <= 2^30");
        }
        // round up to the next power of two
        capacity2 = Integer.bitCount((int)capacity) == 1 ? capacity : Integer.highestOneBit((int)(capacity - 1)) << 1;
        this.mask = capacity2 - 1;
        this.elements = new Object[capacity2];
    }

    public final Object get(int index) {
        if (index >= 0 && index < this.size()) {
            Object[] objectArray = this.elements;
            // The index counts from head and wraps: length 8, head 6, index 3 lands in slot 1.
            Object object = objectArray[this.mask & (this.head + index)];
            return object;
        }
        EmptyMarker marker = EmptyMarker.INSTANCE;
        throw new ArrayIndexOutOfBoundsException();
    }

    public final boolean isEmpty() {
        return this.head == this.tail;
    }

    public final void addLast(Object object) {
        Object[] objectArray = this.elements;
        int n = this.tail;
        objectArray[n] = object;
        this.tail = this.mask & n + 1;
        // A full ring is detected right after the write, so the array is doubled before head and
        // tail could be read as empty.
        if (this.head == this.tail) {
            this.grow();
        }
    }

    public final Object removeFirst() {
        if (this.head == this.tail) {
            EmptyMarker marker = EmptyMarker.INSTANCE;
            throw new ArrayIndexOutOfBoundsException();
        }
        Object[] objectArray = this.elements;
        int n = this.head;
        Object object = objectArray[n];
        // Clears the slot so the buffer holds no reference to the removed element.
        objectArray[n] = null;
        this.head = n + 1 & this.mask;
        return object;
    }

    /**
     * Doubles the array and lays the items out in order from index 0: the part from head to the
     * array end goes first, then the wrapped part from 0 to head, which leaves head 0 and tail at
     * the old length.
     */
    public final void grow() {
        Object[] objectArray = this.elements;
        int n = objectArray.length;
        int n2 = n - this.head;
        n <<= 1;
        // Doubling 2^30 overflows to a negative int, which fails with the capacity error instead
        // of allocating.
        if (n >= 0) {
            Object[] objectArray2 = new Object[n];
            ArrayCopy.copyInto(objectArray, objectArray2, 0, this.head, objectArray.length);
            ArrayCopy.copyInto(this.elements, objectArray2, n2, 0, this.head);
            this.elements = objectArray2;
            this.head = 0;
            this.tail = objectArray.length;
            this.mask = n -= 1;
            return;
        }
        StateChecks.fail("Max array capacity exceeded");
    }

    public final int size() {
        // Masking corrects for wrap-around: head 6 and tail 1 in an 8-slot array give (1 - 6) & 7
        // = 3.
        return this.mask & this.tail - this.head;
    }
}
