// Stand-in for androidx.core's ViewCompat.Api21Impl.
package viewcompat;

import android.view.View;

public final class ViewCompatApi21 {
    /**
     * Sets the listener directly, where androidx wraps a compat listener.
     */
    public static void setOnApplyWindowInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
