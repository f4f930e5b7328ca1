package app.ads;

import android.os.RemoteException;

/**
 * Stand-in for AdMob's remote interstitial interface, which takes the content callback.
 */
public interface RemoteAdApi {
    void setContentCallback(ContentCallbackProxy callback) throws RemoteException;
}
