/*
 * Stores the status bar height on the activity and reapplies the page chrome for the current URL.
 * That pads the WebView by the height, except on payment pages. The insets are returned unchanged.
 */
package listeners;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import ir.telrolix.customer.MainActivity;

/** Keeps the page below the status bar. */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    private final MainActivity activity;

    public InsetsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // Typed status-bar insets from SDK 30, where the older getter is deprecated.
        activity.topPaddingPx = Build.VERSION.SDK_INT >= 30 ? insets.getInsets(WindowInsets.Type.statusBars()).top : insets.getSystemWindowInsetTop();
        activity.updatePageChrome(activity.webView.getUrl());
        return insets;
    }
}
