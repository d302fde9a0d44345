// Stand-in for androidx.activity's SystemBarStyle: the scrim of a bar in light and dark mode.
package androidx.activity;

import functions.UnaryFunction;

public final class K_2 {
    public final int lightScrim;
    public final int darkScrim;

    public K_2(int lightScrim, int darkScrim, UnaryFunction detectDarkMode) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
    }

    public int scrim(boolean dark) {
        return dark ? darkScrim : lightScrim;
    }
}
