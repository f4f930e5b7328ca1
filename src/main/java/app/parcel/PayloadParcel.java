/*
 * Holds a version number, a q3.b_2 payload and an r_2 extra. writeToParcel emits them as fields 1,
 * 2 and 3 in that order, opened by T and closed by U with the header value that T returned.
 */
package app.parcel;

import a3.s_2;

import android.os.Parcel;
import android.os.Parcelable;

import t3.r_2;

public final class PayloadParcel extends u3.a {
    public static final Parcelable.Creator<PayloadParcel> CREATOR = new s_2(22);
    public final int version;
    public final q3.b_2 payload;
    public final r_2 extra;


    public PayloadParcel(int version, q3.b_2 payload, r_2 extra) {
        this.version = version;
        this.payload = payload;
        this.extra = extra;
    }
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = y3.a.T(dest, 20293);
        y3.a.R(dest, 1, 4);
        dest.writeInt(this.version);
        y3.a.L(dest, 2, this.payload, flags);
        y3.a.L(dest, 3, this.extra, flags);
        y3.a.U(dest, header);
    }

}
