/*
 * Holds a list and a title and writes them to a Parcel as fields 1 and 2, the list through O and
 * the title through M.
 */
package app.parcel;

import a3.s_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class StringListParcel extends u3.a {
    public static final Parcelable.Creator<StringListParcel> CREATOR = new s_2(21);
    public final List items;
    public final String title;

    /**
     * The constructor takes title first, but on the parcel the list comes first, as field 1.
     */
    public StringListParcel(String title, ArrayList items) {
        this.items = items;
        this.title = title;
    }

    @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int header = y3.a.T(dest, 20293);
    y3.a.O(dest, 1, this.items);
      y3.a.M(dest, 2, this.title);
      y3.a.U(dest, header);
  }
}
