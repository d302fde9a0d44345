/*
 * Runs a storefront web app inside one full-screen WebView, with a splash overlay, an error view
 * and a payment bar layered around it. onCreate sets up the window, the WebView and its clients,
 * the origin-limited JavaScript bridge and the connectivity listeners, then either handles a
 * payment-return intent or calls resetAndLoadHome. shouldOverrideUrl routes each navigation by
 * scheme and host: it lets the WebView load it, rewrites it onto the https site, hands it to
 * another app, or swallows it. The methods share mutable state through public fields:
 * inPaymentFlow, errorShown, openedExternally, the splash timing fields and the last and current
 * URLs. The lifecycle callbacks use pause and resume times to force a fresh home load after a long
 * absence.
 */
package ir.telrolix.customer;

import ui.DialogBuilder;
import ui.SplashScreenBase;

import viewcompat.InsetsControllerApi20;
import viewcompat.InsetsControllerApi26;
import viewcompat.InsetsControllerApi30;
import viewcompat.ViewCompatApi21;

import handlers.BackPressedCallback;
import handlers.ConnectivityReceiver;
import handlers.DownloadListener;
import handlers.ExitCancelListener;
import handlers.ExitConfirmListener;
import handlers.JsBackCallback;
import handlers.LoadUrlCallback;
import handlers.MainActivityRunnable;
import handlers.NetworkCallbackImpl;
import handlers.OrderPlacedRunnable;
import handlers.WebChromeClientImpl;
import handlers.WebViewClientImpl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.DarkModeDetector;
import androidx.activity.EdgeToEdge;
import androidx.activity.EdgeToEdgeApi21;
import androidx.activity.EdgeToEdgeApi26;
import androidx.activity.EdgeToEdgeApi28;
import androidx.activity.EdgeToEdgeApi29;
import androidx.activity.EdgeToEdgeApi30;
import androidx.activity.EdgeToEdgeBase;
import androidx.activity.SystemBarStyle;

import savedstate.AppCompatStateProvider;

import appcompat.CompatActivity;
import appcompat.CompatContextListener;
import appcompat.DialogParams;

import webkitcompat.FeatureSupport;
import webkitcompat.SafeBrowsingApi26;
import webkitcompat.WebFeatures;
import webkitcompat.WebViewGlue;

import support.WindowCompatBase;

import common.SharedCallback;

import listeners.ClickHandler;
import listeners.InsetsListener;

import bridge.WebBridge;

import splash.SplashCondition;
import splash.SplashScreenApi31;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.json.JSONArray;

/**
 * All state lives in public fields, and several handler objects built in onCreate receive this
 * activity as an argument.
 */
public class MainActivity extends CompatActivity {
    public WebView webView;
    /**
     * The page to retry. showErrorPage sets it, and getStartUrl prefers it over defaultUrl unless
     * it begins with "about:".
     */
    public String currentUrl = "https://shop.example/landing";
    public String lastUrl;
    public String pendingUrl;
    public String defaultUrl = "https://shop.example/landing";
    public View errorView;
    /**
     * Set by showErrorPage and cleared by reloadHome and resetAndLoadHome. While it is set,
     * isNavigationAllowed returns true for any URL.
     */
    public boolean errorShown;
    public boolean bridgeAttached;
    public boolean bridgeReady;
    public boolean starting;
    /**
     * Held until onRequestPermissionsResult receives request code 4108, then cleared together with
     * pendingGeoOrigin, so each callback is invoked at most once.
     */
    public GeolocationPermissions.Callback pendingGeoCallback;
    public String pendingGeoOrigin;
    /**
     * Set when a shaparak.ir URL is routed and cleared by a payment-complete URL, an app-host URL
     * or resetAndLoadHome. While it is set, shouldOverrideUrl lets every http(s) URL load in the
     * WebView.
     */
    public boolean inPaymentFlow;
    /**
     * Set by openExternally for APK and app-store targets. onResume reads and clears it to run a
     * one-time page check.
     */
    public boolean openedExternally;
    public ConnectivityManager connectivityManager;
    public NetworkCallbackImpl networkCallback;
    public ConnectivityReceiver connectivityReceiver;
    /**
     * elapsedRealtime at the last onPause. Zero means no pause is pending; onResume resets it to
     * zero after reading it.
     */
    public long pauseTime;
    public static final int STATE_IDLE = 0;
    public View paymentView;
    public int topPaddingPx;
    public View splashContainer;
    public SplashGifView splashGif;
    /**
     * uptimeMillis when the splash was last shown. scheduleSplashHide measures the 1800 ms minimum
     * display time from this value.
     */
    public long splashStartTime;
    /**
     * One-shot guard so that only the first scheduleSplashHide call after a reset posts the hide
     * runnable.
     */
    public boolean splashScheduled;
    public MainActivityRunnable splashHideRunnable;
    /**
     * uptimeMillis of the last reload that went through, used by reloadHome's 700 ms debounce.
     */
    public long lastReloadTime;

    public MainActivity() {
        savedStateRegistryController.savedStateRegistry.registerSavedStateProvider("androidx:appcompat", new AppCompatStateProvider(this));

        addOnContextAvailableListener(new CompatContextListener(this));
    }

    /**
     * True in three cases: the error page is showing, the URL is an about: or data: URL, or the
     * error code is ERROR_UNSUPPORTED_SCHEME. The && binds tighter than ||, so the null check
     * guards only the prefix tests.
     */
    public static boolean isNavigationAllowed(MainActivity activity, String url, int errorCode) {
        return activity.errorShown || url != null && (url.startsWith("about:") || url.startsWith("data:")) || errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME
                ;
    }

    /**
     * Returns the first element only when it is a String. A number is not converted, so [5] gives
     * null, as does an empty, null or JSON-null first entry.
     */
    public static String firstStringArg(JSONArray array) {
        if (array == null || array.length() <= 0 || array.isNull(0)) {
            return null;
        }
        Object obj = array.opt(0);
        return obj instanceof String ? (String) obj : null;
    }

    /**
     * Case-insensitive substring test on the path only, ignoring the query. "/dl/App.APK" and
     * "/a.apk/x" both match, but "/get?f=a.apk" does not.
     */
    public static boolean isApkUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String path = uri.getPath();
        return path != null && path.toLowerCase(Locale.ROOT).contains(".apk");
    }

    /**
     * An unparsable or empty string yields false rather than throwing.
     */
    public static boolean isInAppUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        try {
            Uri parse = Uri.parse(url);
            return isAppHost(parse) && !isShaparakUri(parse);
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isSiteUri(Uri uri) {
        if (uri == null || uri.getHost() == null) {
            return false;
        }
        String host = uri.getHost();
        if (!"shop.example".equalsIgnoreCase(host) && !"www.shop.example".equalsIgnoreCase(host)) {
            if ("203.0.113.10".equals(host)) {
                int port = uri.getPort();
                return port == -1 || port == 8108;
            }
            return false;
        }
        int port2 = uri.getPort();
        return port2 == -1 || port2 == 443 || port2 == 80;
    }

    public static boolean isHttpUri(Uri uri) {
        String scheme;
        return (uri == null || (scheme = uri.getScheme()) == null || (!"http".equals(scheme.toLowerCase(Locale.ROOT)) && !"https".equals(scheme.toLowerCase(Locale.ROOT)))) ? false : true;
    }

    /**
     * The API host and both site hosts match on any port. The IP host matches only with an
     * explicit port of 8108 or 8109, so the same host with no port gives false.
     */
    public static boolean isAppHost(Uri uri) {
        if (uri == null || uri.getHost() == null) {
            return false;
        }
        String host = uri.getHost();
        if ("api.shop.example".equalsIgnoreCase(host)) {
            return true;
        }
        if ("shop.example".equalsIgnoreCase(host) || "www.shop.example".equalsIgnoreCase(host)) {
            return true;
        }
        if ("203.0.113.10".equalsIgnoreCase(host)) {
            int port = uri.getPort();
            if (port == 8108 || port == 8109) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is a prefix match, so "/payment/completed" also counts. The host and port rules come
     * from isSiteUri.
     */
    public static boolean isPaymentCompleteUri(Uri uri) {
        if (uri == null || uri.getHost() == null) {
            return false;
        }
        return isSiteUri(uri) && uri.getPath() != null && uri.getPath().startsWith("/payment/complete");
    }

    /**
     * Requires https, no user info, and the default port or 443. One trailing dot is stripped
     * first, so "pay.shaparak.ir." matches, while "evilshaparak.ir" fails because a dot must come
     * before the suffix.
     */
    public static boolean isShaparakUri(Uri uri) {
        if (uri == null || uri.getScheme() == null || !"https".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null || uri.getUserInfo() != null) {
            return false;
        }
        int port = uri.getPort();
        if (port == -1 || port == 443) {
            String lowerCase = uri.getHost().toLowerCase(Locale.ROOT);
            if (lowerCase.endsWith(".")) {
                lowerCase = lowerCase.substring(0, lowerCase.length() - 1);
            }
            return "shaparak.ir".equals(lowerCase) || lowerCase.endsWith(".shaparak.ir");
        }
        return false;
    }

    /**
     * Accepts only a single-slash absolute path of at most 2048 characters after trimming. It
     * rejects protocol-relative "//host", backslashes, carriage returns (13) and line feeds (10).
     * "/cart?x=1" passes and "//evil/x" fails.
     */
    public static boolean isRelativePath(String path) {
        if (path == null) {
            return false;
        }
        String trim = path.trim();
        if (trim.isEmpty() || trim.length() > 2048 || !trim.startsWith("/") || trim.startsWith("//") || trim.indexOf('\\') >= 0 || trim.indexOf(13) >= 0 || trim.indexOf(10) >= 0) {
            return false;
        }
        Uri parse = Uri.parse(trim);
        return parse.getScheme() == null && parse.getAuthority() == null;
    }

    /**
     * Stricter than isSiteUri: https only, no user info, default port or 443, and only the two
     * named site hosts.
     */
    public static boolean isSecureSiteUri(Uri uri) {
        if (uri == null || uri.getScheme() == null || !"https".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null || uri.getUserInfo() != null) {
            return false;
        }
        int port = uri.getPort();
        if (port == -1 || port == 443) {
            String host = uri.getHost();
            return "shop.example".equalsIgnoreCase(host) || "www.shop.example".equalsIgnoreCase(host);
        }
        return false;
    }

    // Rebuilds the URI on the secure site origin, keeping its path and query.
    public static String toWebUrl(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        if (encodedPath == null || encodedPath.isEmpty()) {
            encodedPath = "/";
        }
        String encodedQuery = uri.getEncodedQuery();
        return "https://shop.example" + encodedPath + (encodedQuery != null ? "?" + encodedQuery : "");
    }

    /**
     * A non-blank orderPlaced parameter takes priority over wallet=1, and anything else takes the
     * third branch. All work is posted to the UI thread, so this method is callable from WebView
     * callbacks.
     */
    public final void handlePaymentReturn(Uri uri) {
        if (uri == null || this.webView == null) {
            return;
        }
        String queryParameter = uri.getQueryParameter("orderPlaced");
        if (queryParameter != null && !queryParameter.trim().isEmpty()) {
            runOnUiThread(new OrderPlacedRunnable(this, queryParameter, 0));
        } else if ("1".equals(uri.getQueryParameter("wallet"))) {
            runOnUiThread(new MainActivityRunnable(this, 1));
        } else {
            runOnUiThread(new MainActivityRunnable(this, 2));
        }
    }

    /**
     * Passing true turns the light-bar appearance off for both bars. onCreate and resetAndLoadHome
     * pass true while the splash shows, and scheduleSplashHide passes false. The bars are made
     * transparent and the decor stops fitting system windows, so content draws behind them. An
     * insets controller suited to the SDK level is picked.
     */
    public final void applySystemBars(boolean darkBars) {
        WindowCompatBase.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        SharedCallback keyboardCallback = new SharedCallback(decorView);
        WindowCompatBase controller;
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsControllerApi30 controller30 = new InsetsControllerApi30(window.getInsetsController(), keyboardCallback);
            controller = controller30;
            controller30.window = window;
        } else if (Build.VERSION.SDK_INT >= 26) {
            controller = new InsetsControllerApi26(window, keyboardCallback);
        } else {
            controller = new InsetsControllerApi20(window, keyboardCallback);
        }
        boolean lightBars = !darkBars;
        controller.setLightStatusBars(lightBars);
        controller.setLightNavigationBars(lightBars);
    }

    public final void runJsBack() {
        // The script returns the string "1" only when the page defines __telrolixAppBack and that
        // hook returns truthy. Any exception yields "0". evaluateJavascript passes the
        // JSON-encoded result to JsBackCallback.
        this.webView.evaluateJavascript("(function(){try{return typeof window.__telrolixAppBack==='function'&&window.__telrolixAppBack()?\"1\":\"0\";}catch(e){return \"0\";}})()", new JsBackCallback(this));
    }

    /**
     * Only VIEW intents with data are considered. The custom-scheme payment-return host and
     * payment-complete site URLs are both handled; any other intent gives false, and onCreate then
     * does the normal home load.
     */
    public final boolean handleIntent(Intent intent) {
        if (intent == null || !"android.intent.action.VIEW".equals(intent.getAction())) {
            return false;
        }
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        if ("telrolix".equalsIgnoreCase(data.getScheme()) && "payment-return".equalsIgnoreCase(data.getHost())) {
            handlePaymentReturn(data);
            return true;
        } else if (!isPaymentCompleteUri(data)) {
            return false;
        } else {
            handlePaymentReturn(data);
            return true;
        }
    }

    /**
     * Returns true when this method has dealt with the URL itself: it loaded a rewritten URL,
     * opened another app, or dropped it. Returns false when the URL should load unchanged. The
     * order of the checks matters: payment completion is tested before the shaparak.ir check, and
     * inPaymentFlow is tested before the APK and host rewrites.
     */
    public final boolean shouldOverrideUrl(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        String lowerCase = scheme.toLowerCase();
        // Local and in-page schemes are left to load as they are.
        if ("about".equals(lowerCase) || "data".equals(lowerCase) || "javascript".equals(lowerCase) || "blob".equals(lowerCase) || "file".equals(lowerCase)) {
            return false;
        }
        if ("intent".equals(lowerCase)) {
            try {
                // Component and selector are cleared, and the
                // parsed intent is never started. Only its data or its browser_fallback_url is
                // used, and both go through openInWebViewOrExternal. Every intent: URL reports
                // handled, even when parsing throws.
                Intent parseUri = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                parseUri.setComponent(null);
                parseUri.setSelector(null);
                Uri data = parseUri.getData();
                if (data != null && (isHttpUri(data) || isShaparakUri(data))) {
                    openInWebViewOrExternal(data);
                } else {
                    String stringExtra = parseUri.getStringExtra("browser_fallback_url");
                    if (stringExtra != null && !stringExtra.isEmpty()) {
                        openInWebViewOrExternal(Uri.parse(stringExtra));
                    }
                }
            } catch (Exception ignored) {
            }
            return true;
        }
        // Every custom-scheme URL counts as handled. An external link with a url parameter is
        // opened outside only when it is an http(s) APK; other targets go through
        // openInWebViewOrExternal. Hosts other than external and payment-return are silently
        // dropped.
        if ("telrolix".equals(lowerCase)) {
            if ("external".equals(uri.getHost())) {
                String queryParameter = uri.getQueryParameter("url");
                if (queryParameter != null && !queryParameter.isEmpty()) {
                    Uri parse = Uri.parse(queryParameter);
                    if (isApkUri(parse)) {
                        if (isHttpUri(parse)) {
                            openExternally(parse);
                        }
                    } else {
                        openInWebViewOrExternal(parse);
                    }
                    return true;
                }
            }
            if ("payment-return".equals(uri.getHost())) {
                handlePaymentReturn(uri);
            }
            return true;
        }
        // Both this branch and the next send the URI to openExternally, so any non-http(s) scheme
        // that reaches here leaves the app.
        if ("tel".equals(lowerCase) || "mailto".equals(lowerCase) || "sms".equals(lowerCase) || "geo".equals(lowerCase) || "market".equals(lowerCase) || "bazaar".equals(lowerCase) || "whatsapp".equals(lowerCase)) {
            openExternally(uri);
            return true;
        } else if (!"http".equals(lowerCase) && !"https".equals(lowerCase)) {
            openExternally(uri);
            return true;
        } else if (isPaymentCompleteUri(uri)) {
            this.inPaymentFlow = false;
            handlePaymentReturn(uri);
            return true;
        } else if (isShaparakUri(uri)) {
            this.inPaymentFlow = true;
            return false;
        } else if (this.inPaymentFlow) {
            return false;
        } else if (isApkUri(uri)) {
            openExternally(uri);
            return true;
        }
        // Plain-http links to the site are loaded from its https origin instead.
        if (uri.getScheme() != null && uri.getHost() != null && "http".equalsIgnoreCase(uri.getScheme())) {
            String host = uri.getHost();
            int port = uri.getPort();
            // The IP host is accepted on the default port or 8108. The named site hosts are
            // accepted on the default port, 80 or 8108.
            if ("203.0.113.10".equalsIgnoreCase(host) ? port == -1 || port == 8108
                    : ("shop.example".equalsIgnoreCase(host) || "www.shop.example".equalsIgnoreCase(host))
                    && (port == -1 || port == 80 || port == 8108)) {
                this.webView.loadUrl(toWebUrl(uri));
                return true;
            }
        }
        // Local development hosts are mapped onto the site as well.
        if (uri.getHost() != null) {
            String host2 = uri.getHost();
            int port2 = uri.getPort();
            // The two loopback names match on any port, while the IP host matches only on port
            // 3008.
            if ("127.0.0.1".equals(host2) || "localhost".equals(host2) || "203.0.113.10".equals(host2) && port2 == 3008) {
                this.webView.loadUrl(toWebUrl(uri));
                return true;
            }
        }
        // Ports 8110 and 8111 on the IP host are reported as handled and nothing is loaded.
        if (uri.getHost() != null && "203.0.113.10".equals(uri.getHost())) {
            int port3 = uri.getPort();
            if (port3 == 8110 || port3 == 8111) {
                return true;
            }
        }
        // The bare site root, with an empty path or "/", is redirected to the landing page.
        if (uri.getHost() != null && isSiteUri(uri)) {
            String path = uri.getPath();
            if (path == null || path.isEmpty() || "/".equals(path)) {
                this.webView.loadUrl("https://shop.example/landing");
                return true;
            }
        }
        // An app-host URL loads as is and ends any payment flow.
        if (isAppHost(uri)) {
            this.inPaymentFlow = false;
            return false;
        }
        // By this point every test in shouldLoadInWebView fails, so such a URL, for example a
        // third-party https page, is opened externally.
        openInWebViewOrExternal(uri);
        return true;
    }

    public final void scheduleSplashHide() {
        if (this.splashScheduled || this.splashContainer == null) {
            return;
        }
        this.splashScheduled = true;
        applySystemBars(false);
        MainActivityRunnable runnable = this.splashHideRunnable;
        if (runnable != null) {
            this.splashContainer.removeCallbacks(runnable);
        }
        // The splash stays up for at least 1800 ms. If 500 ms have passed since splashStartTime,
        // the hide runs after 1300 ms; past 1800 ms it runs at once. Any earlier hide runnable is
        // removed first so that only one is pending.
        long remaining = 1800 - (SystemClock.uptimeMillis() - this.splashStartTime);
        MainActivityRunnable handler = new MainActivityRunnable(this, 3);
        this.splashHideRunnable = handler;
        this.splashContainer.postDelayed(handler, Math.max(0L, remaining));
    }

    /**
     * The active network must have internet and one of the transports Wi-Fi, cellular,
     * Ethernet and VPN. Any other transport counts as offline. Without a ConnectivityManager the
     * device is assumed online.
     */
    public final boolean isNetworkAvailable() {
        if (this.connectivityManager == null) {
            this.connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        }
        if (this.connectivityManager == null) {
            return true;
        }
        Network activeNetwork = this.connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            // With no active network, the device is reported as offline.
            return false;
        }
        NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(activeNetwork);
        return !(networkCapabilities == null || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) || (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)));
    }

    /**
     * When the URI belongs in the WebView but webView is null, nothing happens and the URI is not
     * sent outside.
     */
    public final void openInWebViewOrExternal(Uri uri) {
        if (uri == null) {
            return;
        }
        if (shouldLoadInWebView(uri)) {
            WebView webView = this.webView;
            if (webView != null) {
                webView.loadUrl(uri.toString());
                return;
            }
            return;
        }
        openExternally(uri);
    }

    /**
     * openedExternally is set for APK paths, the bazaar scheme and cafebazaar.ir hosts, and
     * cleared again if no activity handles the intent.
     */
    public final void openExternally(Uri uri) {
        if (uri != null) {
            if (!isApkUri(uri)) {
                String scheme = uri.getScheme();
                if (scheme != null && "bazaar".equalsIgnoreCase(scheme)) {
                    this.openedExternally = true;
                } else {
                    String host = uri.getHost();
                    if (host != null) {
                        String lowerCase = host.toLowerCase(Locale.ROOT);
                        if ("cafebazaar.ir".equals(lowerCase) || lowerCase.endsWith(".cafebazaar.ir")) {
                            this.openedExternally = true;
                        }
                    }
                }
            } else {
                this.openedExternally = true;
            }
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            this.openedExternally = false;
        }
    }

    /**
     * Builds a cancelable two-button dialog. The positive button goes to ExitConfirmListener and
     * the negative button to ExitCancelListener.
     */
    public final void showExitDialog() {
        DialogBuilder builder = new DialogBuilder(this);
        DialogParams params = builder.params;
        params.title = "\u062e\u0631\u0648\u062c \u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647";
        params.message = "\u0645\u06cc\u200c\u062e\u0648\u0627\u0647\u06cc\u062f \u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647 \u062e\u0627\u0631\u062c \u0634\u0648\u06cc\u062f\u061f";
        params.positiveText = "\u0628\u0644\u0647\u060c \u062e\u0631\u0648\u062c";
        params.positiveListener = new ExitConfirmListener(this);
        params.negativeText = "\u0627\u0646\u0635\u0631\u0627\u0641";
        params.negativeListener = new ExitCancelListener();
        params.cancelable = true;
        builder.create().show();
    }

    public final void reloadHome() {
        // Debounce: a second call 300 ms after a successful one returns without reloading.
        if (SystemClock.uptimeMillis() - this.lastReloadTime < 700) {
            return;
        }
        this.lastReloadTime = SystemClock.uptimeMillis();
        this.errorShown = false;
        View view = this.errorView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        this.webView.loadUrl(getStartUrl());
    }

    /**
     * Falls back from currentUrl to defaultUrl to the landing page. Any candidate starting with
     * "about:" is skipped, so the blank page never becomes the start URL.
     */
    public final String getStartUrl() {
        String url = this.currentUrl;
        if (url != null && !url.startsWith("about:")) {
            return this.currentUrl;
        }
        String fallbackUrl = this.defaultUrl;
        if (fallbackUrl != null && !fallbackUrl.startsWith("about:")) {
            return this.defaultUrl;
        }
        return "https://shop.example/landing";
    }

    /**
     * True for app hosts and shaparak.ir, and for any http(s) URI while inPaymentFlow is set.
     */
    public final boolean shouldLoadInWebView(Uri uri) {
        if (uri == null) {
            return false;
        }
        if (isAppHost(uri) || isShaparakUri(uri)) {
            return true;
        }
        return this.inPaymentFlow && isHttpUri(uri);
    }

    public final void showErrorPage(String url) {
        // about: and data: URLs are not remembered, so a retry goes to a real page. With no usable
        // URL, currentUrl falls back to defaultUrl, or stays unchanged if that is unusable too.
        if (url != null && !url.startsWith("about:") && !url.startsWith("data:")) {
            this.currentUrl = url;
        } else if (this.defaultUrl != null && !this.defaultUrl.startsWith("about:")) {
            this.currentUrl = this.defaultUrl;
        }
        this.errorShown = true;
        View view = this.errorView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // Hiding the splash here keeps it from covering the error view. The WebView is then
        // stopped and blanked behind the error view.
        scheduleSplashHide();
        this.webView.stopLoading();
        this.webView.loadUrl("about:blank");
    }

    public final void resetAndLoadHome() {
        // Clears all flow flags, puts the splash back at full opacity with any fade cancelled,
        // resets the GIF view's start time, and restarts the splash timer before loading.
        this.starting = true;
        this.inPaymentFlow = false;
        this.openedExternally = false;
        this.defaultUrl = "https://shop.example/landing";
        this.errorShown = false;
        View view = this.errorView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        this.splashScheduled = false;
        View view2 = this.splashContainer;
        if (view2 != null) {
            MainActivityRunnable runnable = this.splashHideRunnable;
            if (runnable != null) {
                view2.removeCallbacks(runnable);
            }
            this.splashContainer.animate().cancel();
            this.splashContainer.setAlpha(1.0f);
            this.splashContainer.setVisibility(View.VISIBLE);
        }
        SplashGifView gif = this.splashGif;
        if (gif != null) {
            gif.startTime = 0L;
            gif.postInvalidateOnAnimation();
        }
        this.splashStartTime = SystemClock.uptimeMillis();
        applySystemBars(true);
        // When offline, the error view is shown instead of loading, and its retry target is the
        // landing page.
        if (!isNetworkAvailable()) {
            showErrorPage("https://shop.example/landing");
            return;
        }
        this.webView.stopLoading();
        // The current epoch-millisecond timestamp is appended, so each fresh load requests a
        // distinct URL.
        String freshUrl = "https://shop.example/landing?_nativeFresh=" + System.currentTimeMillis();
        try {
            // The script first removes the two sessionStorage keys that onPause writes. The load
            // is handed to LoadUrlCallback with the fresh URL; if evaluateJavascript throws, the
            // URL loads directly.
            this.webView.evaluateJavascript("(function(){try{sessionStorage.removeItem('telrolix:staleHiddenAt');sessionStorage.removeItem('telrolix:staleReloadAt');}catch(e){} return 1;})()", new LoadUrlCallback(this, freshUrl));
        } catch (RuntimeException ignored) {
            this.webView.loadUrl(freshUrl);
        }
    }

    /**
     * On shaparak.ir pages the payment bar is shown and the WebView's top padding is set to 0;
     * elsewhere the bar is hidden and topPaddingPx is used. An unparsable URL counts as a
     * non-payment page. The bar is updated even when webView is null.
     */
    public final void updatePageChrome(String url) {
        int topPadding;
        boolean onPaymentPage = false;
        if (url != null && !url.startsWith("about:")) {
            try {
                onPaymentPage = isShaparakUri(Uri.parse(url));
            } catch (Exception ignored) {
            }
        }
        View view = this.paymentView;
        if (view != null) {
            view.setVisibility(onPaymentPage ? View.VISIBLE : View.GONE);
        }
        WebView webView = this.webView;
        if (webView == null) {
            return;
        }
        if (onPaymentPage) {
            topPadding = 0;
        } else {
            topPadding = this.topPaddingPx;
        }
        webView.setPadding(0, topPadding, 0, 0);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        int sdk = Build.VERSION.SDK_INT;
        SplashScreenBase splashScreen;
        // The splash screen and edge-to-edge window setup run before super.onCreate and
        // setContentView.
        if (sdk >= 31) {
            splashScreen = new SplashScreenApi31(this);
        } else {
            splashScreen = new SplashScreenBase(this);
        }
        splashScreen.install();
        splashScreen.setKeepOnScreenCondition(new SplashCondition(3));
        Function1<Resources, Boolean> detectDarkMode = DarkModeDetector.INSTANCE;
        // The status bar gets zero scrim colors in both modes, while the navigation bar keeps the
        // default light and dark scrims. Both dark flags come from the same detector and
        // resources.
        SystemBarStyle statusBarStyle = new SystemBarStyle(0, 0, detectDarkMode);
        SystemBarStyle navigationBarStyle = new SystemBarStyle(EdgeToEdge.DEFAULT_LIGHT_SCRIM, EdgeToEdge.DEFAULT_DARK_SCRIM, detectDarkMode);
        View decorView = getWindow().getDecorView();
        boolean statusBarDark = detectDarkMode.invoke(decorView.getResources());
        boolean navigationBarDark = detectDarkMode.invoke(decorView.getResources());
        EdgeToEdgeBase edgeToEdge;
        // The edge-to-edge implementation is picked by SDK level, from 30 down to the API 21
        // fallback.
        if (sdk >= 30) {
            edgeToEdge = new EdgeToEdgeApi30();
        } else if (sdk >= 29) {
            edgeToEdge = new EdgeToEdgeApi29();
        } else if (sdk >= 28) {
            edgeToEdge = new EdgeToEdgeApi28();
        } else if (sdk >= 26) {
            edgeToEdge = new EdgeToEdgeApi26();
        } else {
            edgeToEdge = new EdgeToEdgeApi21();
        }
        edgeToEdge.setUp(statusBarStyle, navigationBarStyle, getWindow(), decorView, statusBarDark, navigationBarDark);
        edgeToEdge.adjustLayoutInDisplayCutoutMode(getWindow());
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        this.webView = findViewById(R.id.web_view);
        this.paymentView = findViewById(R.id.payment_bar);
        this.splashContainer = findViewById(R.id.splash_container);
        this.splashGif = findViewById(R.id.splash_gif);
        this.errorView = findViewById(R.id.error_view);
        findViewById(R.id.retry_button).setOnClickListener(new ClickHandler(3, this));
        // The splash timer starts here, and scheduleSplashHide measures its 1800 ms minimum from
        // this point.
        this.splashStartTime = SystemClock.uptimeMillis();
        applySystemBars(true);
        ViewCompatApi21.setOnApplyWindowInsetsListener(findViewById(R.id.root), new InsetsListener(this));
        this.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.webView.setBackgroundColor(Color.WHITE);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        // Mixed content is never allowed, so http subresources on https pages are blocked.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setOffscreenPreRaster(true);
        // Appends an app marker to the default user agent, so every request carries it.
        settings.setUserAgentString(settings.getUserAgentString() + " TelrolixApp/1.2.38 (vc/199)");
        // Where the WebView supports it, algorithmic darkening is turned off so the site's own
        // colors are kept.
        if (WebFeatures.isFeatureSupported("ALGORITHMIC_DARKENING")) {
            if (!WebFeatures.algorithmicDarkening.isSupportedByWebView()) {
                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            }
            WebViewGlue.castToSupportClass(WebSettingsBoundaryInterface.class, WebViewGlue.provider.compatConverter.convertSettings(settings)).setAlgorithmicDarkeningAllowed(false);
        }
        // Safe Browsing is enabled through the framework API when available, otherwise through the
        // WebView support library.
        if (WebFeatures.isFeatureSupported("SAFE_BROWSING_ENABLE")) {
            FeatureSupport safeBrowsing = WebFeatures.safeBrowsingEnable;
            if (safeBrowsing.isSupportedByFramework()) {
                SafeBrowsingApi26.setSafeBrowsingEnabled(settings, true);
            } else if (!safeBrowsing.isSupportedByWebView()) {
                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            } else {
                WebViewGlue.castToSupportClass(WebSettingsBoundaryInterface.class, WebViewGlue.provider.compatConverter.convertSettings(settings)).setSafeBrowsingEnabled(true);
            }
        }
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        if (!WebFeatures.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
            Log.e("ShopWebView", "WEB_MESSAGE_LISTENER is not supported; native JavaScript bridge disabled.");
        } else {
            // Only pages from the site's own origins may talk to the native bridge.
            HashSet hashSet = new HashSet(Arrays.asList("https://shop.example", "https://www.shop.example"));
            try {
                WebBridge.addMessageListener(this.webView, hashSet, new SharedCallback(6, this));
                this.bridgeAttached = true;
                if (WebFeatures.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
                    try {
                        WebBridge.addDocumentStartScript(this.webView, hashSet);
                        this.bridgeReady = true;
                    } catch (RuntimeException e) {
                        this.bridgeReady = false;
                        Log.w("ShopWebView", "Document-start bridge shim unavailable; using page-finished fallback.", e);
                    }
                }
            } catch (RuntimeException e2) {
                this.bridgeAttached = false;
                Log.e("ShopWebView", "Could not configure the secure WebView bridge.", e2);
            }
        }
        // The clients and listeners are installed after the bridge, and before any page load
        // starts at the end of onCreate.
        this.webView.setWebChromeClient(new WebChromeClientImpl(this));
        this.webView.setDownloadListener(new DownloadListener(0, this));
        this.webView.setWebViewClient(new WebViewClientImpl(this));
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this));
        if (this.connectivityManager == null) {
            this.connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        }
        // Both the default-network callback and the broadcast receiver are registered only when
        // not already present. onDestroy unregisters both.
        if (this.connectivityManager != null && this.networkCallback == null) {
            this.networkCallback = new NetworkCallbackImpl(this);
            this.connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
        }
        if (this.connectivityReceiver == null) {
            this.connectivityReceiver = new ConnectivityReceiver(0, this);
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(this.connectivityReceiver, intentFilter);
        }
        // A payment-return intent replaces the normal fresh home load.
        if (!handleIntent(getIntent())) {
            resetAndLoadHome();
        }
    }

    @Override
    public final void onDestroy() {
        if (this.connectivityManager == null) {
            this.connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        }
        // Unregister errors are ignored, and the fields are nulled so a later onCreate registers
        // afresh.
        if (!(this.connectivityManager == null || this.networkCallback == null)) {
            try {
                this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
            } catch (RuntimeException ignored) {
            }
            this.networkCallback = null;
        }
        if (this.connectivityReceiver != null) {
            try {
                unregisterReceiver(this.connectivityReceiver);
            } catch (RuntimeException ignored) {
            }
            this.connectivityReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // elapsedRealtime keeps counting during deep sleep, so the pause measured in onResume
        // includes time the device was asleep.
        this.pauseTime = SystemClock.elapsedRealtime();
        if (this.webView != null) {
            try {
                // Stores the hide time only if none is set, so the earliest hide since the last
                // fresh load is kept.
                this.webView.evaluateJavascript("(function(){try{var k='telrolix:staleHiddenAt';if(!sessionStorage.getItem(k)){sessionStorage.setItem(k,String(Date.now()));}}catch(e){}})();", null);
            } catch (RuntimeException ignored) {
            }
        }
        WebView webView = this.webView;
        if (webView != null) {
            webView.onPause();
        }
        // Cookies are flushed to storage while the app is going to the background.
        CookieManager.getInstance().flush();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        WebView webView = this.webView;
        if (webView != null) {
            webView.onResume();
        }
        long pausedAt = this.pauseTime;
        this.pauseTime = 0;
        // After 1500000 ms (25 minutes) away, the app is reset to a fresh home load. A resume with
        // no recorded pause skips this.
        if (pausedAt > 0) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (pausedAt > 0 && elapsedRealtime - pausedAt >= 1500000) {
                resetAndLoadHome();
            }
        }
        if (this.openedExternally && this.webView != null) {
            this.openedExternally = false;
            try {
                // Runs once after an external open. It reloads the page only when an element with
                // id app-update-title exists and its text contains a fixed string.
                this.webView.evaluateJavascript("(function(){try{var t=document.getElementById('app-update-title');if(!t)return;var text=t.textContent||'';if(text.indexOf('\\u062F\\u0627\\u0646\\u0644\\u0648\\u062F')===-1)return;location.reload();}catch(e){}})();", null);
            } catch (RuntimeException ignored) {
            }
        }
        WebView webView2 = this.webView;
        if (webView2 != null) {
            try {
                // A synthetic visibilitychange event is dispatched on every resume.
                webView2.evaluateJavascript("(function(){try{if(typeof document!=='undefined'&&document.dispatchEvent){document.dispatchEvent(new Event('visibilitychange'));}}catch(e){}})();", null);
            } catch (RuntimeException ignored) {
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this latest intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 4108 is the request code this result must carry. Callback and origin are cleared before
        // invoking, so a repeated result is ignored. Any granted entry
        // counts, so coarse granted with fine denied still grants. An empty result denies.
        // retain=false keeps the decision from being remembered.
        if (requestCode != 4108) {
            return;
        }
        GeolocationPermissions.Callback callback = this.pendingGeoCallback;
        if (callback == null) {
            return;
        }
        String origin = this.pendingGeoOrigin;
        // A missing origin is passed to the callback as an empty string.
        if (origin == null) {
            origin = "";
        }
        this.pendingGeoCallback = null;
        this.pendingGeoOrigin = null;
        boolean granted = false;
        if (grantResults.length > 0) {
            int length = grantResults.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                } else if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                    break;
                } else {
                    index++;
                }
            }
        }
        callback.invoke(origin, granted, false);
    }
}
