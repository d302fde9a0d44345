/*
 * Robolectric tests for where navigation goes. They cover links kept in the WebView or sent to
 * other apps, payment returns, back and the exit dialog, downloads, location prompts and new
 * windows. They call the WebView and chrome clients directly, then read the shadow WebView's last
 * load or the shadow activity's next started intent.
 */
package ir.telrolix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    private final MainActivity activity = Start.launch(null, true);
    private final WebViewClient client = shadowOf(activity.webView).getWebViewClient();

    /**
     * True means the client took the URL over; false lets the WebView load it itself.
     */
    private boolean follow(String url) {
        return client.shouldOverrideUrlLoading(activity.webView, url);
    }

    private String lastLoaded() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /**
     * Pops the next started intent and checks that it is a view intent, so each call sees a new
     * one.
     */
    private String startedView() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void linksStayOrGoToAnotherApp() {
        // A site page stays in the WebView and starts nothing.
        assertFalse(follow("https://shop.example/product/1"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Phone, mail, store and foreign web links each go to another app with the URL unchanged.
        for (String url : new String[] {"tel:123", "mailto:a@b.example", "market://details?id=x", "https://example.org/a"}) {
            assertTrue(follow(url));
            assertEquals(url, startedView());
        }
        // Plain http on the site host is upgraded to https and loaded in place.
        assertTrue(follow("http://shop.example/x"));
        assertEquals("https://shop.example/x", lastLoaded());
        // An intent: link whose decoded browser_fallback_url points at the site loads that
        // fallback in place.
        assertTrue(follow("intent://scan/#Intent;scheme=zxing;S.browser_fallback_url=https%3A%2F%2Fshop.example%2Fapp;end"));
        assertEquals("https://shop.example/app", lastLoaded());
        // The app's external link opens its decoded url parameter in another app.
        assertTrue(follow("telrolix://external?url=https%3A%2F%2Fexample.org%2Fb"));
        assertEquals("https://example.org/b", startedView());
        // The payment host and a foreign bank-return page both stay in the WebView, and nothing is
        // started.
        assertFalse(follow("https://pay.shaparak.ir/pay"));
        assertFalse(follow("https://example.org/bank-return"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paymentReturnsOpenTheOrderWalletOrCart() {
        // A completed payment with orderPlaced=7 loads that order. wallet=1 loads the wallet. An
        // orderPlaced holding only a space falls back to the cart.
        assertTrue(follow("https://shop.example/payment/complete?orderPlaced=7"));
        assertEquals("https://shop.example/orders/7", lastLoaded());
        follow("https://shop.example/payment/complete?wallet=1");
        assertEquals("https://shop.example/wallet", lastLoaded());
        follow("https://shop.example/payment/complete?orderPlaced=%20");
        assertEquals("https://shop.example/cart", lastLoaded());
        // The manifest resolves the same return link to MainActivity. It works whether it arrives
        // as a new intent or as the launch intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/payment/complete?orderPlaced=8"));
        assertEquals(MainActivity.class.getName(), activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        activity.onNewIntent(intent);
        assertEquals("https://shop.example/orders/8", lastLoaded());
        assertEquals("https://shop.example/orders/9", shadowOf(Start.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://shop.example/payment/complete?orderPlaced=9")), true).webView).getLastLoadedUrl());
    }

    /**
     * Presses back, then answers the page hook through the last evaluateJavascript callback, as
     * the page would.
     */
    private void back(String hookAnswer) {
        activity.onBackPressed();
        shadowOf(activity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue(hookAnswer);
    }

    @Test
    public void backAsksThePageThenGoesBackOrOffersExit() {
        // A quoted 1 means the page handled back, so no dialog appears.
        back("\"1\"");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        back("\"0\"");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Cancel dismisses the dialog, and the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing() || activity.isFinishing());
        // With two history entries canGoBack is true, so back goes back once and no new dialog
        // appears.
        shadowOf(activity.webView).pushEntryToHistory("https://shop.example/a");
        shadowOf(activity.webView).pushEntryToHistory("https://shop.example/b");
        back("\"0\"");
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // With history cleared, back offers exit again, and confirming finishes the activity.
        activity.webView.clearHistory();
        back("\"0\"");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void apkDownloadOpensElsewhereAndTheNextResumeChecksForTheUpdate() {
        // An APK download opens in another app and sets openedExternally; a pause and resume
        // clears the flag.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("https://shop.example/app.apk", "", "", "", 1);
        assertEquals("https://shop.example/app.apk", startedView());
        assertTrue(activity.openedExternally);
        activity.onPause();
        activity.onResume();
        assertFalse(activity.openedExternally);
    }

    @Test
    public void locationPromptAsksOnceAndAnyGrantAnswersYes() {
        List<Boolean> answers = new ArrayList<>();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        // This prompt is parked on the activity until a permission result arrives.
        chrome.onGeolocationPermissionsShowPrompt("https://shop.example", (origin, allow, retain) -> answers.add(allow));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4108, request.requestCode);
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), List.of(request.requestedPermissions));
        // Results -1 and 0: one grant is enough, so the prompt is answered yes. The repeat finds
        // no prompt waiting and answers nothing.
        activity.onRequestPermissionsResult(4108, request.requestedPermissions, new int[] {-1, 0});
        activity.onRequestPermissionsResult(4108, request.requestedPermissions, new int[] {-1, -1});
        // A new prompt answered by two denials gets no, giving the list true, false.
        chrome.onGeolocationPermissionsShowPrompt("https://shop.example", (origin, allow, retain) -> answers.add(allow));
        activity.onRequestPermissionsResult(4108, request.requestedPermissions, new int[] {-1, -1});
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void newWindowsOpenOnTheSiteOrInAnotherApp() {
        for (String url : new String[] {"https://shop.example/p", "https://example.org/q"}) {
            // Each pass builds a transport as the WebView would for window.open, then drives the
            // new window's first link.
            WebView.WebViewTransport transport = activity.webView.new WebViewTransport();
            Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
            shadowOf(activity.webView).getWebChromeClient().onCreateWindow(activity.webView, false, true, message);
            WebView window = transport.getWebView();
            shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, url);
        }
        // The site URL loads in the main WebView; the foreign one opens in another app.
        assertEquals("https://shop.example/p", lastLoaded());
        assertEquals("https://example.org/q", startedView());
    }
}
