/*
 * Delays a load until evaluateJavascript reports back, so the script has run before the WebView
 * moves to url. The script's result is ignored.
 */
package handlers;

import android.webkit.ValueCallback;

import ir.telrolix.customer.MainActivity;

/** Loads url once the script's result comes back. */
public final class LoadUrlCallback implements ValueCallback<String> {
    private final MainActivity activity;
    private final String url;

    public LoadUrlCallback(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onReceiveValue(String value) {
        activity.webView.loadUrl(url);
    }
}
