package bridge;

import android.webkit.WebView;

import java.util.Set;

import webkitcompat.WebViewGlue;

/** The page-to-app bridge: one JavaScript object, and a shim that gives pages its calls. */
public final class WebBridge {
    public static final String OBJECT_NAME = "TelrolixNative";

    /** Gives pages TelrolixApp.navigate(target) and TelrolixApp.openExternal(url). */
    public static final String SHIM = "(function(){if(!window." + OBJECT_NAME + "||window.TelrolixApp)return;"
            + "function post(a,v){" + OBJECT_NAME + ".postMessage(JSON.stringify({action:a,args:[v]}));}"
            + "window.TelrolixApp={navigate:function(t){post('navigate',t);},openExternal:function(u){post('openExternal',u);}};})();";

    /** Throws UnsupportedOperationException where the WebView has no message listeners. */
    public static void addMessageListener(WebView webView, Set<String> origins, WebViewGlue.MessageListener listener) {
        WebViewGlue.provider.addWebMessageListener(webView, OBJECT_NAME, origins, listener);
    }

    public static void addDocumentStartScript(WebView webView, Set<String> origins) {
        WebViewGlue.provider.addDocumentStartScript(webView, SHIM, origins);
    }
}
