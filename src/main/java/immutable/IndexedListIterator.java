/*
 * Walks an immutable list forward and backward with a cursor index, fetching each element through
 * get. The size is read once at construction, so hasNext compares against that snapshot. The
 * iterator is read-only: add and set always throw UnsupportedOperationException.
 */
package immutable;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class IndexedListIterator extends AbstractImmutableList implements ListIterator {
    public final ImmutableList list;
    public final int size;
    /**
     * Cursor between elements: next returns the element at it and then advances, while previous
     * steps back and then returns, keeping it within 0 to size.
     */
    public int index;

    public IndexedListIterator(ImmutableList list, int index) {
        int size = list.size();
        // An index equal to size is allowed and places the cursor after the last element, so size
        // 3 accepts 0 through 3.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(Preconditions.positionIndexMessage("index", index, size));
        }
        this.size = size;
        this.index = index;
        this.list = list;
    }

    public final Object getElement(int index) {
        return this.list.get(index);
    }

    @Override // java.util.ListIterator
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int current = this.index;
        this.index = current + 1;
        return getElement(current);
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.index;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        int previous = this.index - 1;
        this.index = previous;
        return getElement(previous);
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        // Is -1 when the cursor sits at the start.
        return this.index - 1;
    }

    @Override // java.util.ListIterator
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }
}
