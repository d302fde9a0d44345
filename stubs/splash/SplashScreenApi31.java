// Stand-in for androidx's SplashScreen on SDK 31+, where the system draws the splash screen and
// the same pre-draw condition holds the first frame.
package splash;

import android.app.Activity;

import ui.SplashScreenBase;

public final class SplashScreenApi31 extends SplashScreenBase {
    public SplashScreenApi31(Activity activity) {
        super(activity);
    }
}
