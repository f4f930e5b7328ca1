/*
 * Passes an IBinder, a descriptor string and an int straight to the kg constructor and adds
 * nothing.
 */
package app.parcel;

import android.os.IBinder;

import com.google.android.gms.internal.ads.kg;

public final class ServiceConnectionProxy extends kg {

    public ServiceConnectionProxy(IBinder binder, String descriptor, int i) {
        super(binder, descriptor, i);
    }
}
