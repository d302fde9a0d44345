// Stand-in for androidx.activity's EdgeToEdge on SDK 28: content may use the short-edge cutouts.
package androidx.activity;

import android.view.Window;
import android.view.WindowManager;

public class s_2 extends v_2 {
    @Override
    public void a(Window window) {
        window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
