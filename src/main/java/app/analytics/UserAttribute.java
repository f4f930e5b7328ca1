/*
 * Holds one named, timestamped user property whose value is kept in a Long, Double or String
 * field, or in none when the value is null. The Object-based constructor picks the field by
 * runtime type, the field-based constructor rebuilds an instance from stored parts, and getValue
 * reads the fields back in a fixed order.
 */
package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserAttribute extends parcelable.BaseParcelable {
    public static final Parcelable.Creator<UserAttribute> CREATOR = new creator.ParcelCreator(18);
    public final long timestamp;
    public final int versionCode;
    public final String name;
    public final Long longValue;
    public final Double doubleValue;
    public final String stringValue;
    public final String origin;

    public UserAttribute(int versionCode, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {
        this.versionCode = versionCode;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        // Version 1 stored the number as a float
        if (versionCode == 1) {
            // Version 1 ignores the doubleValue argument and widens floatValue instead, so 1.5f
            // becomes 1.5 and a null float gives a null double.
            doubleValue = floatValue != null ? Double.valueOf(floatValue.doubleValue()) : null;
        }
        this.doubleValue = doubleValue;
        this.stringValue = stringValue;
        this.origin = origin;
    }

    /**
     * Checks Long, then Double, then String and returns the first non-null, so if several fields
     * were set the Long wins; returns null when none is set.
     */
    public final Object getValue() {
        Long longValue = this.longValue;
        if (longValue != null) {
            return longValue;
        }
        Double doubleValue = this.doubleValue;
        if (doubleValue != null) {
            return doubleValue;
        }
        String stringValue = this.stringValue;
        if (stringValue != null) {
            return stringValue;
        }
        return null;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        creator.ParcelCreator.write(this, parcel);
    }

    public UserAttribute(long timestamp, Object value, String name, String origin) {
        checks.Checks.checkNotEmpty(name);
        // Instances built from an Object always get version 2, so the float conversion in the
        // other constructor never applies to them.
        this.versionCode = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
        if (value == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
            return;
        }
        if (value instanceof Long) {
            this.longValue = (Long) value;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String) value;
        } else {
            // Only Long, String and Double are accepted; an Integer such as 5 or any Float throws
            // here, so callers must box numbers as Long or Double.
            if (!(value instanceof Double)) {
                throw new IllegalArgumentException("User attribute given of un-supported type");
            }
            this.longValue = null;
            this.doubleValue = (Double) value;
            this.stringValue = null;
        }
    }

    public UserAttribute(RawAttribute rawAttribute) {
        this(rawAttribute.timestamp, rawAttribute.value, rawAttribute.name, rawAttribute.origin);
    }
}
