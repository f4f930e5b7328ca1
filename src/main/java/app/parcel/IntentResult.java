/*
 * Holds a result code, a request code and an Intent, and writes them to a Parcel as fields 1, 2
 * and 3 in that order.
 */
package app.parcel;

import a3.s_2;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentResult extends u3.a {
    public static final Parcelable.Creator<IntentResult> CREATOR = new s_2(20);
    public final int resultCode;
    public final int requestCode;
    public final Intent intent;

    public IntentResult(int resultCode, int requestCode, Intent data) {
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.intent = data;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The value T returns is passed to U after the last field, so every field write has to
        // stay between these two calls.
        int header = y3.a.T(dest, 20293);
        y3.a.R(dest, 1, 4);
        dest.writeInt(resultCode);
        y3.a.R(dest, 2, 4);
        dest.writeInt(requestCode);
        // The Intent is written with the same flags the caller passed in.
        y3.a.L(dest, 3, intent, flags);
        y3.a.U(dest, header);
    }
}
