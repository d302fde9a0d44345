/*
 * The ConnectivityManager counterpart of ConnectivityReceiver. Whenever a network becomes
 * available, it uses the same shared check, so both sources reload alike.
 */
package handlers;

import android.net.ConnectivityManager;
import android.net.Network;

import ir.telrolix.customer.MainActivity;

/** Back online: reloads the page that failed. */
public final class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    private final MainActivity activity;

    public NetworkCallbackImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvailable(Network network) {
        ConnectivityReceiver.reloadIfErrorShown(activity);
    }
}
