// Stand-in for AppCompat's AlertDialog.Builder: builds a framework AlertDialog from its params.
package ui;

import android.app.AlertDialog;
import android.content.Context;

import appcompat.DialogParams;

public final class DialogBuilder {
    public final DialogParams params = new DialogParams();
    private final Context context;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Builds a framework AlertDialog from only the title, message, two buttons and cancelable
     * flag; AppCompat's builder returns its own AlertDialog class.
     */
    public AlertDialog create() {
        return new AlertDialog.Builder(context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setPositiveButton(params.positiveText, params.positiveListener)
                .setNegativeButton(params.negativeText, params.negativeListener)
                .setCancelable(params.cancelable)
                .create();
    }
}
