// Stand-in for androidx.activity's EdgeToEdge below SDK 26: no light navigation bar, so the
// navigation bar always takes its dark scrim.
package androidx.activity;

import android.view.View;
import android.view.Window;

public final class EdgeToEdgeApi21 extends EdgeToEdgeBase {
    @Override
    public void setUp(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View decorView, boolean statusBarDark, boolean navigationBarDark) {
        super.setUp(statusBarStyle, navigationBarStyle, window, decorView, statusBarDark, true);
    }
}
