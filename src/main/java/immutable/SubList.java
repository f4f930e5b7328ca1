/*
 * A view of length elements of a parent list, starting at offset and sharing the parent's backing
 * array. Indexes are checked against length and then shifted by offset before the parent is asked.
 */
package immutable;

public final class SubList extends ImmutableList {
    public final ImmutableList parent;
    public final transient int offset;
    public final transient int length;
    public SubList(ImmutableList parent, int offset, int length) {
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }
    @Override
    public final int getEndIndex() {
        // Adds to the parent's own start index, so the bounds are absolute positions in the shared
        // array.
        return this.parent.getStartIndex() + this.offset + this.length;
    }
    @Override
    public final int getStartIndex() {
        return this.parent.getStartIndex() + this.offset;
    }
    @Override
    public final Object[] getInternalArray() {
        return this.parent.getInternalArray();
    }
    @Override // immutable.ImmutableList, java.util.List
    public final ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);
        int offset = this.offset;
        // Slices the parent directly rather than nesting a view in this one; with offset 2,
        // subList(1, 3) asks the parent for 3 to 5.
        return this.parent.subList(fromIndex + offset, toIndex + offset);
    }

    @Override // java.util.List
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.length);
        return this.parent.get(index + this.offset);
    }

    @Override // java.util.Collection, java.util.List
    public final int size() {
        return this.length;
    }
}
