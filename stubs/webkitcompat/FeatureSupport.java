// Stand-in for androidx.webkit's ApiFeature: a WebView feature that the framework supplies from
// an SDK on, or the WebView APK (here webkitcompat.WebViewGlue) supports.
package webkitcompat;

import android.os.Build;

public final class FeatureSupport {
    public final String name;
    private final int frameworkSdk;

    FeatureSupport(String name, int frameworkSdk) {
        this.name = name;
        this.frameworkSdk = frameworkSdk;
    }

    public boolean isSupportedByFramework() {
        return frameworkSdk > 0 && Build.VERSION.SDK_INT >= frameworkSdk;
    }

    public boolean isSupportedByWebView() {
        return WebViewGlue.provider.features.contains(name);
    }
}
