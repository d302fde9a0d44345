package ir.telrolix.customer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The start (see README): launches MainActivity under Robolectric, optionally with a VIEW intent
 * for -Duri=..., offline with -Doffline=true, and prints what the WebView loaded and what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Does the host's part that Robolectric leaves out: a network with internet on Wi-Fi unless
     * offline, one answer to the pending evaluateJavascript callback, and a run of the looper.
     */
    public static MainActivity launch(Intent intent, boolean online) {
        if (online) {
            ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        MainActivity activity = controller.get();
        // onResume's scripts carry no callback, so the one onCreate left is taken first.
        ValueCallback<String> pending = shadowOf(activity.webView).getLastEvaluatedJavascriptCallback();
        controller.start().postCreate(null).resume().visible();
        if (pending != null) {
            pending.onReceiveValue("1");
        }
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String shows(View view) {
        return view.getVisibility() == View.VISIBLE ? "shows" : "hidden";
    }

    @Test
    public void start() {
        String uri = System.getProperty("uri");
        Intent intent = uri == null || uri.isEmpty() ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        MainActivity activity = launch(intent, !Boolean.getBoolean("offline"));
        System.out.println("WebView loaded: " + shadowOf(activity.webView).getLastLoadedUrl());
        System.out.println("splash: " + shows(activity.splashContainer) + ", error view: " + shows(activity.errorView)
                + ", payment bar: " + shows(activity.paymentView));
    }
}
