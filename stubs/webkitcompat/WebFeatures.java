// Stand-in for androidx.webkit's WebViewFeatureInternal and WebViewFeature: the features that the
// code asks for.
package webkitcompat;

public final class WebFeatures {
    public static final FeatureSupport algorithmicDarkening = new FeatureSupport("ALGORITHMIC_DARKENING", 0);
    public static final FeatureSupport safeBrowsingEnable = new FeatureSupport("SAFE_BROWSING_ENABLE", 26);
    public static final FeatureSupport webMessageListener = new FeatureSupport("WEB_MESSAGE_LISTENER", 0);
    public static final FeatureSupport documentStartScript = new FeatureSupport("DOCUMENT_START_SCRIPT", 0);

    public static boolean isFeatureSupported(String name) {
        for (FeatureSupport feature : new FeatureSupport[] {algorithmicDarkening, safeBrowsingEnable, webMessageListener, documentStartScript}) {
            if (feature.name.equals(name)) {
                return feature.isSupportedByFramework() || feature.isSupportedByWebView();
            }
        }
        // An unknown name gives false here, unlike androidx.webkit, which throws.
        return false;
    }
}
