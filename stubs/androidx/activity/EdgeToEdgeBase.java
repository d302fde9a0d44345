// Stand-in for androidx.activity's EdgeToEdge implementation. Its SDK variants are EdgeToEdgeApi21
// to EdgeToEdgeApi30.
package androidx.activity;

import android.view.View;
import android.view.Window;

import support.WindowCompatBase;

public class EdgeToEdgeBase {
    public void setUp(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View decorView, boolean statusBarDark, boolean navigationBarDark) {
        WindowCompatBase.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(statusBarStyle.scrim(statusBarDark));
        window.setNavigationBarColor(navigationBarStyle.scrim(navigationBarDark));
    }

    /** Sets the display-cutout mode where the SDK has one. */
    public void adjustLayoutInDisplayCutoutMode(Window window) {
    }
}
