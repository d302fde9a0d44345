// Stand-in for androidx's ComponentActivity/AppCompatActivity: the saved-state registry, the
// context-available listeners and the back dispatcher, on the framework Activity.
package appcompat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompatActivity extends Activity {
    private static final String SAVED_STATE_KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";
    public final SavedStateController savedStateRegistryController = new SavedStateController();
    private final ArrayList<ContextListener> contextListeners = new ArrayList<>();
    private final BackDispatcher backDispatcher = new BackDispatcher();

    public interface StateProvider {
        Bundle saveState();
    }

    public interface ContextListener {
        void onContextAvailable(Context context);
    }

    public abstract static class BackCallback {
        public boolean enabled = true;

        public abstract void handleOnBackPressed();
    }

    public static final class SavedStateController {
        public final SavedStateRegistry savedStateRegistry = new SavedStateRegistry();
    }

    public static final class SavedStateRegistry {
        private final Map<String, StateProvider> providers = new LinkedHashMap<>();
        private Bundle restored;

        public void registerSavedStateProvider(String key, StateProvider provider) {
            if (providers.put(key, provider) != null) {
                throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
            }
        }

        /** Hands the state saved under key back once, or null. */
        public Bundle consumeRestoredStateForKey(String key) {
            // Before onCreate this stub gives null, where androidx throws IllegalStateException.
            if (restored == null) {
                return null;
            }
            Bundle state = restored.getBundle(key);
            restored.remove(key);
            return state;
        }
    }

    public final class BackDispatcher {
        private final ArrayList<BackCallback> callbacks = new ArrayList<>();

        /**
         * The owner is ignored: the callback counts at once and stays, where androidx follows the
         * owner's lifecycle.
         */
        public void addCallback(Activity owner, BackCallback callback) {
            callbacks.add(callback);
        }
    }

    /**
     * A listener added after onCreate is never called here, while androidx calls it at once when
     * the context already exists.
     */
    public final void addOnContextAvailableListener(ContextListener listener) {
        contextListeners.add(listener);
    }

    public final BackDispatcher getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedStateRegistryController.savedStateRegistry.restored = savedInstanceState == null ? null : savedInstanceState.getBundle(SAVED_STATE_KEY);
        for (ContextListener listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle states = new Bundle();
        for (Map.Entry<String, StateProvider> entry : savedStateRegistryController.savedStateRegistry.providers.entrySet()) {
            states.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        outState.putBundle(SAVED_STATE_KEY, states);
    }

    @Override
    public void onBackPressed() {
        for (int index = backDispatcher.callbacks.size() - 1; index >= 0; index--) {
            BackCallback callback = backDispatcher.callbacks.get(index);
            if (callback.enabled) {
                callback.handleOnBackPressed();
                return;
            }
        }
        super.onBackPressed();
    }
}
