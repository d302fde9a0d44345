package splash;

import ui.SplashScreenBase;

/** Mode 3: the system splash is kept for no frame, as the app shows its own splash view. */
public final class SplashCondition implements SplashScreenBase.KeepOnScreenCondition {
    private final int mode;

    public SplashCondition(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean shouldKeepOnScreen() {
        return mode != 3;
    }
}
