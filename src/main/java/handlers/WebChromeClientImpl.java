/*
 * Handles two requests that the WebView passes up: location prompts and new windows. From SDK 23
 * on, a location prompt is parked on the activity with its callback and answered when the result
 * for request code 4108 arrives. A new window gets a throwaway WebView that only catches its first
 * URL and hands it to the activity's routing.
 */
package handlers;

import android.Manifest;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ir.telrolix.customer.MainActivity;

public final class WebChromeClientImpl extends WebChromeClient {
    private final MainActivity activity;

    public WebChromeClientImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Below SDK 23 location permission comes with the install.
        if (Build.VERSION.SDK_INT < 23) {
            // Grants with retain false, so the WebView asks again on a later prompt.
            callback.invoke(origin, true, false);
            return;
        }
        // Kept on the activity for onRequestPermissionsResult; a second prompt before the result
        // replaces the first.
        activity.pendingGeoOrigin = origin;
        activity.pendingGeoCallback = callback;
        activity.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 4108);
    }

    /** The new window only catches its first URL, which goes where it belongs. */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView window = new WebView(view.getContext());
        window.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView newWindow, String url) {
                activity.openInWebViewOrExternal(Uri.parse(url));
                // The window is destroyed once its URL is routed, so it never shows a page itself.
                newWindow.destroy();
                return true;
            }
        });
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
        // Sending the message hands the new WebView back to the page that opened it.
        resultMsg.sendToTarget();
        return true;
    }
}
