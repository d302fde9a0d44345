// Stand-in for androidx.core's WindowInsetsControllerCompat on SDK 30+: the appearance goes
// through the WindowInsetsController, and the decor's flags follow where window is set.
package viewcompat;

import android.view.WindowInsetsController;

import common.SharedCallback;

public final class InsetsControllerApi30 extends InsetsControllerApi26 {
    private final WindowInsetsController controller;

    public InsetsControllerApi30(WindowInsetsController controller, SharedCallback keyboardController) {
        super(null, keyboardController);
        this.controller = controller;
    }

    @Override
    public void setLightStatusBars(boolean light) {
        super.setLightStatusBars(light);
        int appearance = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        controller.setSystemBarsAppearance(light ? appearance : 0, appearance);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        super.setLightNavigationBars(light);
        int appearance = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        controller.setSystemBarsAppearance(light ? appearance : 0, appearance);
    }
}
