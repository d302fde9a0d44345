// Stand-in for androidx.core's WindowInsetsControllerCompat below SDK 26: light status bars
// through the decor's flag from SDK 23, no light navigation bars.
package viewcompat;

import android.os.Build;
import android.view.View;
import android.view.Window;

import common.SharedCallback;
import support.WindowCompatBase;

public class InsetsControllerApi20 extends WindowCompatBase {
    public Window window;

    public InsetsControllerApi20(Window window, SharedCallback keyboardController) {
        this.window = window;
    }

    protected final void setDecorFlag(int flag, boolean on) {
        if (window != null) {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
        }
    }

    @Override
    public void setLightStatusBars(boolean light) {
        // Sets only the decor flag, while androidx also clears FLAG_TRANSLUCENT_STATUS and sets
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS when light.
        if (Build.VERSION.SDK_INT >= 23) {
            setDecorFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
        }
    }

    @Override
    public void setLightNavigationBars(boolean light) {
    }
}
