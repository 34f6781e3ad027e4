/*
 * Runs three view-property animations of 200 ms each on a single button. Loading saves the label,
 * blanks it and disables the button. Exit squashes the button and fades it out. Revert brings back
 * scale, alpha, label and enabled state. Loading and exit call the listener from their end actions
 * without a null check, so setStateListener must come first.
 */
package obg.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/**
 * A button that shrinks into a loading state and leaves the screen on exit, telling its listener
 * when each animation ends.
 */
public class ThemedLoadingButton extends MaterialButton {
    /**
     * Length of each animation in milliseconds.
     */
    private static final int DURATION = 200;

    public interface LoadingButtonStateListener {
        void onLoadingButtonMinimized();

        void onLoadingButtonExit();
    }

    private LoadingButtonStateListener stateListener;
    private CharSequence text;

    public ThemedLoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateListener(LoadingButtonStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void doLoadingAnimation() {
        // Saved here so doRevertAnimation can restore the label afterwards.
        text = getText();
        setText("");
        setEnabled(false);
        animate().scaleX(0.25f).setDuration(DURATION).withEndAction(() -> stateListener.onLoadingButtonMinimized());
    }

    public void doExitAnimation() {
        animate().scaleX(0.25f).scaleY(0f).alpha(0f).setDuration(DURATION).withEndAction(() -> stateListener.onLoadingButtonExit());
    }

    public void doRevertAnimation() {
        // A cancelled animator does not run its end action, so a revert in the middle of loading
        // keeps the listener from firing.
        animate().cancel();
        animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(DURATION);
        // Null when no loading pass saved a label, or after an earlier revert; in both cases the
        // current label stays.
        if (text != null) {
            setText(text);
            text = null;
        }
        setEnabled(true);
    }

    public void cancelAnimation() {
        animate().cancel();
    }
}
