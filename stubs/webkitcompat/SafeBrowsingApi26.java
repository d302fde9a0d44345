// Stand-in for androidx.webkit's ApiHelperForO.
package webkitcompat;

import android.webkit.WebSettings;

public final class SafeBrowsingApi26 {
    public static void setSafeBrowsingEnabled(WebSettings settings, boolean enabled) {
        settings.setSafeBrowsingEnabled(enabled);
    }
}
