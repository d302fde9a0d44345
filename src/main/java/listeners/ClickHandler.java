/*
 * The retry click reloads home through the activity. The page test shows it retrying the failed
 * URL, at most once per 700 ms.
 */
package listeners;

import android.view.View;

import ir.telrolix.customer.MainActivity;

/** Mode 3: the error page's retry button. */
public final class ClickHandler implements View.OnClickListener {
    private final MainActivity activity;

    public ClickHandler(int mode, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.reloadHome();
    }
}
