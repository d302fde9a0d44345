/*
 * Reacts to connectivity broadcasts: once the activity reports a network, it reloads home, but
 * only while the error page is showing.
 */
package handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.telrolix.customer.MainActivity;

/** Mode 0: back online, by the connectivity broadcast. */
public final class ConnectivityReceiver extends BroadcastReceiver {
    private final MainActivity activity;

    public ConnectivityReceiver(int mode, MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Shared with NetworkCallbackImpl, whose calls can arrive off the main thread. errorShown is
     * read on the UI thread, right where the reload runs.
     */
    static void reloadIfErrorShown(MainActivity activity) {
        activity.runOnUiThread(() -> {
            if (activity.errorShown) {
                activity.reloadHome();
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.isNetworkAvailable()) {
            reloadIfErrorShown(activity);
        }
    }
}
