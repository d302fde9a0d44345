/*
 * Positive button of the exit dialog: it finishes MainActivity, which the back test checks through
 * isFinishing after a click.
 */
package handlers;

import android.content.DialogInterface;

import ir.telrolix.customer.MainActivity;

public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
