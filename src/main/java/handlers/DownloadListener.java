/*
 * Passes every WebView download, as its parsed URL, to MainActivity.openExternally. The user
 * agent, disposition, type and size are not used.
 */
package handlers;

import android.net.Uri;

import ir.telrolix.customer.MainActivity;

/** Mode 0: downloads open in another app. */
public final class DownloadListener implements android.webkit.DownloadListener {
    private final MainActivity activity;

    public DownloadListener(int mode, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        activity.openExternally(Uri.parse(url));
    }
}
