// Stand-in for the WebView APK's support-library glue, which is not here: the features it
// supports, the boundary settings adapter (with androidx.webkit's proxy helper), and per WebView the message listeners and
// document-start scripts with their allowed origins. postMessage is what a page's script does.
package webkitcompat;

import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public final class WebViewGlue {
    public static final WebViewGlue provider = new WebViewGlue();

    public interface MessageListener {
        void onPostMessage(WebView view, String message, Uri sourceOrigin, boolean isMainFrame);
    }

    public static final class Registration {
        /** The JavaScript object name of a listener, or the source of a script. */
        public final String value;
        public final Set<String> allowedOrigins;
        public final MessageListener listener;

        Registration(String value, Set<String> allowedOrigins, MessageListener listener) {
            this.value = value;
            this.allowedOrigins = allowedOrigins;
            this.listener = listener;
        }
    }

    public final Set<String> features = new HashSet<>(Arrays.asList("ALGORITHMIC_DARKENING", "SAFE_BROWSING_ENABLE", "WEB_MESSAGE_LISTENER", "DOCUMENT_START_SCRIPT"));
    public final Map<WebView, List<Registration>> messageListeners = new WeakHashMap<>();
    public final Map<WebView, List<Registration>> documentStartScripts = new WeakHashMap<>();

    // Each boundary call is applied to the framework WebSettings method of the same name.
    public final WebkitToCompatConverterBoundaryInterface compatConverter = settings ->
            (proxy, method, args) -> WebSettings.class.getMethod(method.getName(), method.getParameterTypes()).invoke(settings, args);

    public static <T> T castToSupportClass(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    private void register(Map<WebView, List<Registration>> registry, FeatureSupport feature, WebView view, Registration registration) {
        if (!feature.isSupportedByWebView()) {
            throw new UnsupportedOperationException(feature.name + " is not supported by the current WebView APK");
        }
        registry.computeIfAbsent(view, key -> new ArrayList<>()).add(registration);
    }

    public void addWebMessageListener(WebView view, String objectName, Set<String> allowedOrigins, MessageListener listener) {
        register(messageListeners, WebFeatures.webMessageListener, view, new Registration(objectName, allowedOrigins, listener));
    }

    public void addDocumentStartScript(WebView view, String script, Set<String> allowedOrigins) {
        register(documentStartScripts, WebFeatures.documentStartScript, view, new Registration(script, allowedOrigins, null));
    }

    /** A page of sourceOrigin calls objectName.postMessage(message). */
    public void postMessage(WebView view, String objectName, String message, Uri sourceOrigin, boolean isMainFrame) {
        int port = sourceOrigin.getPort();
        boolean defaultPort = port == -1 || port == ("https".equals(sourceOrigin.getScheme()) ? 443 : 80);
        String origin = sourceOrigin.getScheme() + "://" + sourceOrigin.getHost() + (defaultPort ? "" : ":" + port);
        for (Registration registration : messageListeners.getOrDefault(view, new ArrayList<>())) {
            if (registration.value.equals(objectName) && registration.allowedOrigins.contains(origin)) {
                registration.listener.onPostMessage(view, message, sourceOrigin, isMainFrame);
            }
        }
    }
}
