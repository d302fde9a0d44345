// Stand-in for androidx.activity's dark-mode detector of SystemBarStyle.auto: Resources -> Boolean,
// true in night mode.
package androidx.activity;

import android.content.res.Configuration;
import android.content.res.Resources;

import functions.UnaryFunction;

public final class J_2 implements UnaryFunction {
    public static final J_2 a = new J_2();

    @Override
    public Object invoke(Object resources) {
        return (((Resources) resources).getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
