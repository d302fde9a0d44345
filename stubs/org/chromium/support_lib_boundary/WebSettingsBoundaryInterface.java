// Stand-in for the WebView support library's boundary interface of WebSettings.
package org.chromium.support_lib_boundary;

public interface WebSettingsBoundaryInterface {
    void setAlgorithmicDarkeningAllowed(boolean allow);

    void setSafeBrowsingEnabled(boolean enabled);
}
