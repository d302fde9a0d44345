/*
 * Passes WebView events on to MainActivity. Both link hooks route through shouldOverrideUrl. Page
 * start and finish refresh the page chrome, and finish also schedules the splash hide and injects
 * the bridge shim if needed. Main-frame load errors show the error page unless isNavigationAllowed
 * accepts them.
 */
package handlers;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bridge.WebBridge;
import ir.telrolix.customer.MainActivity;

public final class WebViewClientImpl extends WebViewClient {
    private final MainActivity activity;

    public WebViewClientImpl(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * String form used by WebViews before SDK 24; it routes the same way as the request form.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.shouldOverrideUrl(Uri.parse(url));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return activity.shouldOverrideUrl(request.getUrl());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.updatePageChrome(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.updatePageChrome(url);
        activity.scheduleSplashHide();
        // Where the document-start shim could not be installed, the page gets it now.
        if (activity.bridgeAttached && !activity.bridgeReady && url != null && MainActivity.isSecureSiteUri(Uri.parse(url))) {
            // The callback is null because the shim's result is not needed.
            view.evaluateJavascript(WebBridge.SHIM, null);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // In the tests, data: and about:srcdoc URLs, the -10 unsupported-scheme code, and a
        // failure while the error page already shows all pass this check without a new error page.
        if (!MainActivity.isNavigationAllowed(activity, failingUrl, errorCode)) {
            activity.showErrorPage(failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Subresource and iframe failures stop here, and their error object is never read, which
        // is why the tests can pass null.
        if (request.isForMainFrame()) {
            // String.valueOf turns a null description into "null" instead of throwing.
            onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
        }
    }
}
