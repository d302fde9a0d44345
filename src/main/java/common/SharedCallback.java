/*
 * Receives JSON messages from the page bridge and acts on them. Messages are dropped unless they
 * come from the main frame of a secure site origin. The JSON is parsed into an action and its
 * first string argument. navigate then loads inside the WebView, and openExternal hands the URL to
 * another app.
 */
package common;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import ir.telrolix.customer.MainActivity;
import webkitcompat.WebViewGlue;

/**
 * (View): the keyboard handle that the insets controllers take. (6, activity): the bridge's
 * message listener, for {"action":..., "args":[...]} from the main frame of the site.
 */
public final class SharedCallback implements WebViewGlue.MessageListener {
    private final MainActivity activity;

    public SharedCallback(View view) {
        this.activity = null;
    }

    public SharedCallback(int mode, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostMessage(WebView view, String message, Uri sourceOrigin, boolean isMainFrame) {
        // Both checks run before any parsing, so a subframe or a foreign origin never reaches the
        // JSON code.
        if (!isMainFrame || !MainActivity.isSecureSiteUri(sourceOrigin)) {
            return;
        }
        String action;
        String arg;
        try {
            JSONObject json = new JSONObject(message);
            action = json.optString("action");
            arg = MainActivity.firstStringArg(json.optJSONArray("args"));
        } catch (JSONException ignored) {
            return;
        }
        // Messages such as args [] or [3] yield no string argument and end here.
        if (arg == null) {
            return;
        }
        if ("navigate".equals(action)) {
            if (MainActivity.isRelativePath(arg)) {
                activity.webView.loadUrl(MainActivity.toWebUrl(Uri.parse(arg.trim())));
            } else if (MainActivity.isInAppUrl(arg)) {
                activity.webView.loadUrl(arg);
            }
        } else if ("openExternal".equals(action)) {
            Uri uri = Uri.parse(arg);
            // Only http(s) URLs outside the app leave it; a site URL sent as openExternal is
            // ignored rather than loaded.
            if (MainActivity.isHttpUri(uri) && !MainActivity.isInAppUrl(arg)) {
                activity.openExternally(uri);
            }
        }
    }
}
