/*
 * Forwards each back press to MainActivity.runJsBack and does nothing itself, so all back handling
 * sits in the activity.
 */
package handlers;

import appcompat.CompatActivity;
import ir.telrolix.customer.MainActivity;

/** Back asks the page first. */
public final class BackPressedCallback extends CompatActivity.BackCallback {
    private final MainActivity activity;

    public BackPressedCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.runJsBack();
    }
}
