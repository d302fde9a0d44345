// Stand-in for androidx.core's WindowInsetsControllerCompat on SDK 26 to 29.
package viewcompat;

import android.view.View;
import android.view.Window;

import common.SharedCallback;

public class InsetsControllerApi26 extends InsetsControllerApi20 {
    public InsetsControllerApi26(Window window, SharedCallback keyboardController) {
        super(window, keyboardController);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        // androidx also clears FLAG_TRANSLUCENT_NAVIGATION when light.
        setDecorFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
