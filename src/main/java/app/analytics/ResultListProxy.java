/*
 * Sends a list across a binder to a remote ListCallback: deliverList writes the list into a parcel
 * obtained from the inherited base class and hands that parcel back to the base.
 */
package app.analytics;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.kg;

import java.util.List;

public final class ResultListProxy extends kg implements ListCallback {
    @Override
    public final void deliverList(List list) throws RemoteException {
        Parcel parcel = n0();
        // writeTypedList requires every element of the list to be Parcelable.
        parcel.writeTypedList(list);
        f1(parcel);
    }

    public ResultListProxy(IBinder binder, String descriptor, int transactionCode) {
        super(binder, descriptor, transactionCode);
    }
}
