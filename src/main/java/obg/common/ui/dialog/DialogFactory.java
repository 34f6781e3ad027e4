/*
 * Wraps AlertDialog.Builder in a fluent builder whose buttons call DialogButtonListener callbacks.
 * Title, message and button texts go straight to the platform builder. The listeners, the
 * mandatory flag and auto-close are held until show, which displays the dialog and then replaces
 * each button's click handler.
 */
package obg.common.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogFactory {
    public CustomDialogBuilder createCustomDialog(Activity activity) {
        return new CustomDialogBuilder(activity);
    }

    /**
     * The primary button is the dialog's positive button, the secondary its negative one.
     */
    public static class CustomDialogBuilder {
        private final AlertDialog.Builder builder;
        /**
         * Index 0 holds the primary listener and index 1 the secondary, matching the button order
         * used in show.
         */
        private final DialogButtonListener[] listeners = new DialogButtonListener[2];
        private boolean mandatory;
        private boolean autoCloseAfterSelection;

        CustomDialogBuilder(Activity activity) {
            this.builder = new AlertDialog.Builder(activity);
        }

        public CustomDialogBuilder addTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public CustomDialogBuilder addMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public CustomDialogBuilder addPrimaryButton(String text, DialogButtonListener listener) {
            // The platform listener stays null, and the real listener is attached in show; calling
            // this again replaces both the text and the listener.
            builder.setPositiveButton(text, null);
            listeners[0] = listener;
            return this;
        }

        public CustomDialogBuilder addSecondaryButton(String text, DialogButtonListener listener) {
            builder.setNegativeButton(text, null);
            listeners[1] = listener;
            return this;
        }

        /**
         * A mandatory dialog cannot be cancelled with back or an outside touch.
         */
        public CustomDialogBuilder setMandatory(boolean mandatory) {
            this.mandatory = mandatory;
            return this;
        }

        public CustomDialogBuilder setAutoCloseAfterSelection(boolean autoCloseAfterSelection) {
            this.autoCloseAfterSelection = autoCloseAfterSelection;
            return this;
        }

        public AlertDialog show() {
            // When mandatory, back presses and outside touches do nothing, but the buttons still
            // work.
            final AlertDialog dialog = builder.setCancelable(!mandatory).show();
            int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
            for (int i = 0; i < buttons.length; i++) {
                final DialogButtonListener listener = listeners[i];
                // A button added with a null listener keeps the platform's own click handling,
                // which closes the dialog. A button that was never added is also skipped.
                if (listener != null) {
                    // Set after show, so the button does not dismiss the dialog on its own.
                    dialog.getButton(buttons[i]).setOnClickListener(v -> {
                        listener.onButtonClick(dialog);
                        // Without auto-close the listener must dismiss the dialog itself, or the
                        // dialog stays open after the click.
                        if (autoCloseAfterSelection) {
                            dialog.dismiss();
                        }
                    });
                }
            }
            // The dialog is already showing when it is returned.
            return dialog;
        }
    }
}
