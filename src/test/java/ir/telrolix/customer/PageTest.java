/*
 * Robolectric tests, with native graphics so the splash GIF really draws, for what the screen
 * shows. They cover splash timing, the error page and its retry, reloads on regaining the network,
 * status bar padding, restarts on resume, and the GIF. Each test drives the activity's
 * WebViewClient by hand and moves time with ShadowSystemClock and ShadowLooper.
 */
package ir.telrolix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageTest {
    private final MainActivity activity = Start.launch(null, true);
    private final WebViewClient client = shadowOf(activity.webView).getWebViewClient();

    private String lastLoaded() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /**
     * Reports a failure through the four-argument onReceivedError, the form WebViews used before
     * SDK 23.
     */
    private void fail(String url, int code) {
        client.onReceivedError(activity.webView, code, "failed", url);
    }

    /**
     * Minimal request stub; the client reads only getUrl and isForMainFrame.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void splashHidesNoSoonerThan1800msAndTheBarsTurnLight() {
        // Finishing the first page starts the splash countdown and switches the status bar to
        // light appearance.
        client.onPageFinished(activity.webView, "https://shop.example/landing");
        WindowInsetsController bars = activity.getWindow().getInsetsController();
        assertEquals(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, bars.getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        // Idles to 1 ms short of 1800 ms after splashStartTime. If 300 ms have already passed, it
        // idles 1499 ms, and the splash must still be fully opaque.
        ShadowLooper.idleMainLooper(1799 - (SystemClock.uptimeMillis() - activity.splashStartTime), java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.splashContainer.getVisibility());
        assertEquals(1f, activity.splashContainer.getAlpha(), 0f);
        // One more second covers the remaining millisecond, the 300 ms fade and its end action.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.splashContainer.getVisibility());
    }

    @Test
    public void errorPageRetriesTheFailedUrlOncePer700ms() {
        // A second passes first, so the first retry is not held back by the 700 ms limit; the
        // second retry, with no time passing, is.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // -2 is the platform's host-lookup error code.
        client.onReceivedError(activity.webView, request("https://shop.example/p", true), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "failed"; }
        });
        assertEquals(View.VISIBLE, activity.errorView.getVisibility());
        // The error page replaces the page with about:blank, and the failed URL is kept for the
        // retry.
        assertEquals("about:blank", lastLoaded());
        View retry = activity.findViewById(R.id.retry_button);
        retry.performClick();
        assertEquals("https://shop.example/p", lastLoaded());
        assertEquals(View.GONE, activity.errorView.getVisibility());
        // Fails again straight after the retry; clicking within 700 ms keeps the error page and
        // loads nothing new.
        fail("https://shop.example/p", -2);
        retry.performClick();
        assertEquals("about:blank", lastLoaded());
        assertEquals(View.VISIBLE, activity.errorView.getVisibility());
    }

    @Test
    public void errorsThatShowNoErrorPage() {
        // These leave the error page hidden: data: and about:srcdoc URLs, the -10
        // unsupported-scheme code, and a subframe failure whose null error is never read.
        fail("data:text/html,x", -2);
        fail("about:srcdoc", -2);
        fail("https://shop.example/p", -10);
        client.onReceivedError(activity.webView, request("https://shop.example/frame", false), null);
        assertEquals(View.GONE, activity.errorView.getVisibility());
        // Once the error page shows for p, the failure for q does not replace currentUrl.
        fail("https://shop.example/p", -2);
        fail("https://shop.example/q", -2);
        assertEquals("https://shop.example/p", activity.currentUrl);
    }

    @Test
    public void goingBackOnlineReloadsOnlyWhileTheErrorShows() {
        // With no error showing, the broadcast reloads nothing, and the last load is still the
        // launch's landing URL.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(lastLoaded().startsWith("https://shop.example/landing?"));
        fail("https://shop.example/p", -2);
        // With the error page up, the broadcast retries the failed URL.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("https://shop.example/p", lastLoaded());
        // Another second clears the 700 ms limit, so the network callback can reload the new
        // failure for q in the same way.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        fail("https://shop.example/q", -2);
        // onAvailable ignores its Network, so null is enough.
        activity.networkCallback.onAvailable(null);
        ShadowLooper.idleMainLooper();
        assertEquals("https://shop.example/q", lastLoaded());
    }

    @Test
    public void insetsPadTheWebViewExceptOnPaymentPages() {
        // A 48 px status bar inset pads the WebView top by 48.
        activity.findViewById(R.id.root).dispatchApplyWindowInsets(
                new WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 48, 0, 0)).build());
        assertEquals(48, activity.webView.getPaddingTop());
        // On the payment host the padding drops to 0 and the payment view shows; on a site page
        // both revert.
        client.onPageStarted(activity.webView, "https://pay.shaparak.ir/pay", null);
        assertEquals(0, activity.webView.getPaddingTop());
        assertEquals(View.VISIBLE, activity.paymentView.getVisibility());
        client.onPageStarted(activity.webView, "https://shop.example/cart", null);
        assertEquals(48, activity.webView.getPaddingTop());
        assertEquals(View.GONE, activity.paymentView.getVisibility());
    }

    @Test
    public void resumeAfter25MinutesRestartsAndAfterLessKeepsThePage() {
        client.onPageFinished(activity.webView, "https://shop.example/landing");
        // Three seconds is well past the 1800 ms wait and the fade, so the splash is already
        // hidden before the pause.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        activity.onPause();
        // 24 minutes away keeps the page and the hidden splash. 25 minutes restarts: the splash is
        // shown again and splashStartTime is set to the current uptime.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(24));
        activity.onResume();
        assertEquals(View.GONE, activity.splashContainer.getVisibility());
        activity.onPause();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(25));
        activity.onResume();
        assertEquals(View.VISIBLE, activity.splashContainer.getVisibility());
        assertEquals(SystemClock.uptimeMillis(), activity.splashStartTime);
    }

    @Test
    public void splashGifDrawsItsShapeAndRestartsFromZero() {
        SplashGifView gif = activity.splashGif;
        // The bitmap matches the laid-out view size, so the draw covers the whole area.
        Bitmap bitmap = Bitmap.createBitmap(gif.getWidth(), gif.getHeight(), Bitmap.Config.ARGB_8888);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        long restart = SystemClock.uptimeMillis();
        // Zeroing startTime makes onDraw stamp the current uptime, which cannot be earlier than
        // restart.
        gif.startTime = 0;
        gif.draw(new Canvas(bitmap));
        assertTrue(gif.startTime >= restart);
        // Corner and centre pixels differ, so a shape was drawn rather than a flat fill.
        assertNotEquals(bitmap.getPixel(0, 0), bitmap.getPixel(gif.getWidth() / 2, gif.getHeight() / 2));
    }
}
