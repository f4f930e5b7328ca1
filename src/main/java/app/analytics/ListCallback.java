/*
 * Callback interface through which a remote call hands back a list of results.
 */
package app.analytics;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ListCallback extends IInterface {
    void deliverList(List list) throws RemoteException;
}
