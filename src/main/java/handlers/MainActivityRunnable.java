/*
 * Runnables posted by the activity, with the mode choosing the job. Modes 1 and 2 load fixed
 * wallet and cart pages. Mode 3 fades the splash out over 300 ms. Any other mode does nothing.
 */
package handlers;

import android.view.View;

import ir.telrolix.customer.MainActivity;

/**
 * Mode 1: wallet return. Mode 2: any other payment return. Mode 3: splash hide, a fade that
 * resetAndLoadHome cancels.
 */
public final class MainActivityRunnable implements Runnable {
    private final MainActivity activity;
    private final int mode;

    public MainActivityRunnable(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            activity.webView.loadUrl("https://shop.example/wallet");
        } else if (mode == 2) {
            activity.webView.loadUrl("https://shop.example/cart");
        } else if (mode == 3) {
            final View splash = activity.splashContainer;
            // The view turns GONE only in the end action, so it stays laid out until the fade has
            // reached zero alpha.
            splash.animate().alpha(0f).setDuration(300).withEndAction(() -> splash.setVisibility(View.GONE));
        }
    }
}
