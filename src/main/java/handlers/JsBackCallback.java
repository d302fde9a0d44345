/*
 * Decides what back does once the page's hook answers. A quoted 1 means the page has handled it.
 * Any other answer, null included, steps back in history or else offers the exit dialog.
 */
package handlers;

import android.webkit.ValueCallback;

import ir.telrolix.customer.MainActivity;

/** The back hook's answer comes as JSON, so "1" arrives quoted. */
public final class JsBackCallback implements ValueCallback<String> {
    private final MainActivity activity;

    public JsBackCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String value) {
        if ("\"1\"".equals(value)) {
            return;
        }
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.showExitDialog();
        }
    }
}
