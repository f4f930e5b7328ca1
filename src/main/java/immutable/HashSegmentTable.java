/*
 * Holds a fixed hash, segment count and items object; the no-argument form starts with an empty
 * 256-slot array of nested tables.
 */
package immutable;

public final class HashSegmentTable {
    public final Object items;
    public final int hash;
    public final int segmentCount;

    public HashSegmentTable(int hash, int segmentCount, Object items) {
        this.hash = hash;
        this.segmentCount = segmentCount;
        this.items = items;
    }

    public HashSegmentTable() {
        this.items = new HashSegmentTable[256];
        this.hash = 0;
        this.segmentCount = 0;
    }

    /**
     * Leaves items null; for example 13 keeps 5 segments, while 16 has low bits 0 and becomes 8.
     */
    public HashSegmentTable(int hash, int segmentCount) {
        this.items = null;
        this.hash = hash;
        // the low three bits give the count, where zero stands for 8
        this.segmentCount = (segmentCount & 7) != 0 ? (segmentCount & 7) : 8;
    }
}
