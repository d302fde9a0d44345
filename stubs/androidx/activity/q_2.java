// Stand-in for androidx.activity's EdgeToEdge below SDK 26: no light navigation bar, so the
// navigation bar always takes its dark scrim.
package androidx.activity;

import android.view.View;
import android.view.Window;

public final class q_2 extends v_2 {
    @Override
    public void I(K_2 statusBarStyle, K_2 navigationBarStyle, Window window, View decorView, boolean statusBarDark, boolean navigationBarDark) {
        super.I(statusBarStyle, navigationBarStyle, window, decorView, statusBarDark, true);
    }
}
