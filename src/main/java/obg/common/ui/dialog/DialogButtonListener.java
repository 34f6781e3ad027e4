/*
 * Single-method callback interface whose handler receives the Dialog it acts on.
 */
package obg.common.ui.dialog;

import android.app.Dialog;

public interface DialogButtonListener {
    void onButtonClick(Dialog dialog);
}
