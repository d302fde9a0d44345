// Stand-in for androidx.activity's EdgeToEdge on SDK 29: the system adds no contrast scrim of its
// own to the transparent status bar.
package androidx.activity;

import android.view.View;
import android.view.Window;

public class t_2 extends s_2 {
    @Override
    public void I(K_2 statusBarStyle, K_2 navigationBarStyle, Window window, View decorView, boolean statusBarDark, boolean navigationBarDark) {
        super.I(statusBarStyle, navigationBarStyle, window, decorView, statusBarDark, navigationBarDark);
        window.setStatusBarContrastEnforced(false);
    }
}
