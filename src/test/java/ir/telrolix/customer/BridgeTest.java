/*
 * Robolectric tests for the page bridge. They work through the WebViewGlue provider's registry of
 * listeners, document-start scripts and feature flags. Each test launches an online activity and
 * posts JSON messages as a chosen origin and frame. It then reads the last loaded URL or the next
 * started activity to see what the bridge did.
 */
package ir.telrolix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import bridge.WebBridge;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import webkitcompat.WebViewGlue;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Reassigned by the last test, which needs a launch with a feature removed.
     */
    private MainActivity activity = Start.launch(null, true);

    /**
     * Returns the last loaded URL, so a message that loads nothing returns whatever was loaded
     * before it.
     */
    private String post(String origin, boolean mainFrame, String message) {
        WebViewGlue.provider.postMessage(activity.webView, WebBridge.OBJECT_NAME, message, Uri.parse(origin), mainFrame);
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void listenerAndShimServeTheSiteOriginsOnly() {
        Set<String> origins = Set.of("https://shop.example", "https://www.shop.example");
        // Index 0 is the first registration made on the activity's WebView.
        WebViewGlue.Registration listener = WebViewGlue.provider.messageListeners.get(activity.webView).get(0);
        WebViewGlue.Registration script = WebViewGlue.provider.documentStartScripts.get(activity.webView).get(0);
        assertEquals(origins, listener.allowedOrigins);
        assertEquals(origins, script.allowedOrigins);
        assertEquals(WebBridge.SHIM, script.value);
        // With both flags set, the shim went in at document start, so onPageFinished will not
        // inject it again.
        assertTrue(activity.bridgeAttached && activity.bridgeReady);
    }

    @Test
    public void siteMessagesNavigateAndOpenExternally() {
        // A relative path resolves against the site; a full URL on the www host loads as given.
        assertEquals("https://shop.example/orders?id=3", post("https://shop.example", true, "{\"action\":\"navigate\",\"args\":[\"/orders?id=3\"]}"));
        assertEquals("https://www.shop.example/x", post("https://www.shop.example", true, "{\"action\":\"navigate\",\"args\":[\"https://www.shop.example/x\"]}"));
        // A URL off the site opens through an ACTION_VIEW intent carrying the same URL.
        post("https://shop.example", true, "{\"action\":\"openExternal\",\"args\":[\"https://example.org/a\"]}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/a", intent.getDataString());
    }

    @Test
    public void messagesFromElsewhereOrOutOfShapeAreIgnored() {
        String before = shadowOf(activity.webView).getLastLoadedUrl();
        String navigate = "{\"action\":\"navigate\",\"args\":[\"/orders\"]}";
        // Wrong origin first, then a subframe; both are dropped before parsing.
        assertEquals(before, post("https://evil.example", true, navigate));
        assertEquals(before, post("https://shop.example", false, navigate));
        // Each case leaves the WebView unchanged: protocol-relative and foreign URLs, empty or
        // non-string args, an unknown action, non-JSON text, and openExternal for a site URL.
        for (String message : new String[] {"{\"action\":\"navigate\",\"args\":[\"//evil.example/x\"]}",
                "{\"action\":\"navigate\",\"args\":[\"https://evil.example/\"]}", "{\"action\":\"navigate\",\"args\":[]}",
                "{\"action\":\"navigate\",\"args\":[3]}", "{\"action\":\"reload\",\"args\":[\"/orders\"]}", "navigate /orders",
                "{\"action\":\"openExternal\",\"args\":[\"https://shop.example/a\"]}"}) {
            assertEquals(before, post("https://shop.example", true, message));
        }
        // None of the messages above may have started another app.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutDocumentStartScriptsFinishedSitePagesGetTheShim() {
        // Removing the feature before launch makes the activity attach the bridge without a ready
        // shim. The finally puts it back, since the provider is static and shared by later tests.
        WebViewGlue.provider.features.remove("DOCUMENT_START_SCRIPT");
        try {
            activity = Start.launch(null, true);
        } finally {
            WebViewGlue.provider.features.add("DOCUMENT_START_SCRIPT");
        }
        assertTrue(activity.bridgeAttached);
        assertFalse(activity.bridgeReady);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // A foreign page must not get the shim; a site page does.
        client.onPageFinished(activity.webView, "https://example.org/");
        assertNotEquals(WebBridge.SHIM, shadowOf(activity.webView).getLastEvaluatedJavascript());
        client.onPageFinished(activity.webView, "https://shop.example/");
        assertEquals(WebBridge.SHIM, shadowOf(activity.webView).getLastEvaluatedJavascript());
    }
}
