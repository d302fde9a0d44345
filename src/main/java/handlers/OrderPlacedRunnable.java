/*
 * When run, loads the shop's order page for the stored value into the activity's WebView.
 */
package handlers;

import android.net.Uri;

import ir.telrolix.customer.MainActivity;

/** Mode 0: an order was placed; shows it. */
public final class OrderPlacedRunnable implements Runnable {
    private final MainActivity activity;
    private final String value;

    public OrderPlacedRunnable(MainActivity activity, String value, int mode) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        // The value is trimmed, then encoded, so " 12/3 " becomes orders/12%2F3 and stays one path
        // segment.
        activity.webView.loadUrl("https://shop.example/orders/" + Uri.encode(value.trim()));
    }
}
