/*
 * Immutable migration step between two version strings, ordered by major and then minor number;
 * the two strings play no part in ordering.
 */
package app.migration;

import java.util.Objects;

public final class VersionStep implements Comparable<VersionStep> {
    public final int major;
    public final int minor;
    public final String fromVersion;
    public final String toVersion;

    public VersionStep(int major, int minor, String fromVersion, String toVersion) {
        Objects.requireNonNull(fromVersion, "from");
        Objects.requireNonNull(toVersion, "to");
        this.major = major;
        this.minor = minor;
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
    }

    // Sorts by (major, minor) ascending.
    @Override
    public int compareTo(VersionStep other) {
        // Two steps with equal major and minor compare as 0 even when their version strings
        // differ.
        Objects.requireNonNull(other, "other");
        // Example: (2,5) against (2,3) gives majorCmp 0, so the result is 5-3=2, positive; a
        // differing major decides alone.
        int majorCmp = this.major - other.major;
        return majorCmp == 0 ? this.minor - other.minor : majorCmp;
    }
}
