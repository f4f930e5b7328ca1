package immutable;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A read-only cursor: add and set always throw, and size is read once at construction.
 */
public final class IndexedListIterator extends AbstractImmutableList implements ListIterator {
    public final ImmutableList list;
    public final int size;
    public int index;

    /**
     * The cursor may equal size, meaning it sits past the last element; anything below 0 or above
     * size throws.
     */
    public IndexedListIterator(ImmutableList immutableList, int i) {
        int size = immutableList.size();
        if (i < 0 || i > size) {
            throw new IndexOutOfBoundsException(Preconditions.positionIndexMessage("index", i, size));
        }
        this.size = size;
        this.index = i;
        this.list = immutableList;
    }

    public final Object getElement(int i) {
        return this.list.get(i);
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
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
        // next returns the element at the cursor and then advances. previous steps back first, so
        // next followed by previous returns the same element.
        int i = this.index;
        this.index = i + 1;
        return getElement(i);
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
        int i = this.index - 1;
        this.index = i;
        return getElement(i);
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        // At the start this returns -1, as ListIterator requires.
        return this.index - 1;
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
