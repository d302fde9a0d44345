// Stand-in for androidx.activity's EdgeToEdge implementation (and, as the code calls it here,
// androidx.webkit's WebViewFeature.isFeatureSupported). Its SDK variants are q_2 to u_2.
package androidx.activity;

import android.view.View;
import android.view.Window;

import support.WindowCompatBase;
import webkitcompat.FeatureSupport;
import webkitcompat.WebFeatures;

public class v_2 {
    public static boolean u(String feature) {
        FeatureSupport support = WebFeatures.byName(feature);
        return support != null && (support.isSupportedByFramework() || support.isSupportedByWebView());
    }

    public void I(K_2 statusBarStyle, K_2 navigationBarStyle, Window window, View decorView, boolean statusBarDark, boolean navigationBarDark) {
        WindowCompatBase.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(statusBarStyle.scrim(statusBarDark));
        window.setNavigationBarColor(navigationBarStyle.scrim(navigationBarDark));
    }

    /** Sets the display-cutout mode where the SDK has one. */
    public void a(Window window) {
    }
}
