// Stand-in for androidx's SplashScreen: keeps the activity's first frame from drawing while the
// keep-on-screen condition says so.
package ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public class SplashScreenBase {
    public interface KeepOnScreenCondition {
        boolean shouldKeepOnScreen();
    }

    protected final Activity activity;
    private View content;

    public SplashScreenBase(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only stores the content view, while androidx's install also applies the post-splash theme.
     */
    public void install() {
        content = activity.findViewById(android.R.id.content);
    }

    public void setKeepOnScreenCondition(final KeepOnScreenCondition condition) {
        final ViewTreeObserver observer = content.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (condition.shouldKeepOnScreen()) {
                    return false;
                }
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
