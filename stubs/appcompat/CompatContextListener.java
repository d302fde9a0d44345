// Stand-in for AppCompatActivity's context-available listener: when the activity's context is
// ready it hands the delegate the state that AppCompatStateProvider saved. The framework theme
// used here has no AppCompat delegate, so that state is taken and has nothing more to set up.
package appcompat;

import android.content.Context;

public final class CompatContextListener implements CompatActivity.ContextListener {
    private final CompatActivity activity;

    public CompatContextListener(CompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.savedStateRegistryController.savedStateRegistry.consumeRestoredStateForKey("androidx:appcompat");
    }
}
