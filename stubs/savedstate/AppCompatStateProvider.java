// Stand-in for AppCompatActivity's saved-state provider under "androidx:appcompat": it saves the
// AppCompat delegate's Bundle, which holds nothing here, as the framework theme has no delegate.
package savedstate;

import android.os.Bundle;

import appcompat.CompatActivity;

public final class AppCompatStateProvider implements CompatActivity.StateProvider {
    public AppCompatStateProvider(CompatActivity activity) {
    }

    @Override
    public Bundle saveState() {
        return new Bundle();
    }
}
