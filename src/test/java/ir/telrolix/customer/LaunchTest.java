/*
 * Launch-time checks for three starts: a plain one, a payment-return deep link and an offline one.
 * They cover the first URL, the splash and error views, the WebView settings and the bridge.
 */
package ir.telrolix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void startsOnAFreshLandingPageWithItsSettingsAndBridge() {
        MainActivity activity = Start.launch(null, true);
        // The landing URL must carry a numeric _nativeFresh parameter; only its digits are
        // checked, not its value.
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().matches("https://shop\\.example/landing\\?_nativeFresh=\\d+"));
        assertEquals(View.VISIBLE, activity.splashContainer.getVisibility());
        assertEquals(View.GONE, activity.errorView.getVisibility());
        WebSettings settings = activity.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        // The platform user agent is kept and the app token, with version name and code, is
        // appended to it.
        assertTrue(settings.getUserAgentString().endsWith(" TelrolixApp/1.2.38 (vc/199)"));
        assertTrue(activity.bridgeAttached && activity.bridgeReady);
    }

    @Test
    public void startsOnTheOrderOfAPaymentReturnLink() {
        // A custom-scheme return carrying orderPlaced=42 starts straight on that order.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("telrolix://payment-return?orderPlaced=42"));
        assertEquals("https://shop.example/orders/42", shadowOf(Start.launch(intent, true).webView).getLastLoadedUrl());
    }

    @Test
    public void offlineStartShowsTheErrorView() {
        MainActivity activity = Start.launch(null, false);
        assertEquals(View.VISIBLE, activity.errorView.getVisibility());
        // Offline, the WebView stays on about:blank behind the visible error view.
        assertEquals("about:blank", shadowOf(activity.webView).getLastLoadedUrl());
    }
}
