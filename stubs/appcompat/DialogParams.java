// Stand-in for AppCompat's AlertController.AlertParams: what ui.DialogBuilder builds from.
package appcompat;

import android.content.DialogInterface;

public final class DialogParams {
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    /**
     * False by default, unlike AppCompat's params, which start true.
     */
    public boolean cancelable;
}
