package immutable;

public final class SubList extends ImmutableList {
    public final ImmutableList parent;
    public final transient int offset;
    public final transient int length;
    /**
     * offset and length are used as given. get and subList check indices only against length.
     */
    public SubList(ImmutableList immutableList, int i, int i2) {
        this.parent = immutableList;
        this.offset = i;
        this.length = i2;
    }
    @Override
    public final int getEndIndex() {
        // Start and end are absolute positions in the shared array. For example, a parent start of
        // 2, offset 3 and length 4 give 5 to 9.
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
    public final ImmutableList subList(int i, int i2) {
        Preconditions.checkPositionIndexes(i, i2, this.length);
        ImmutableList immutableList = this.parent;
        int i3 = this.offset;
        return immutableList.subList(i + i3, i2 + i3);
    }

    @Override // java.util.List
    public final Object get(int i) {
        Preconditions.checkElementIndex(i, this.length);
        return this.parent.get(i + this.offset);
    }

    @Override // java.util.Collection, java.util.List
    public final int size() {
        return this.length;
    }
}
