/*
 * Negative button of the exit dialog: only dismisses it.
 */
package handlers;

import android.content.DialogInterface;

public final class ExitCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
