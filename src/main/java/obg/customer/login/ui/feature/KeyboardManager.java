/*
 * Reports whether the soft keyboard shows in the registered activity by reading the decor view's
 * window insets; initKeyBoardManager must run first.
 */
package obg.customer.login.ui.feature;

import android.app.Activity;
import android.view.WindowInsets;

public class KeyboardManager {
    private Activity activity;

    public void initKeyBoardManager(Activity activity) {
        this.activity = activity;
    }

    public boolean isKeyboardVisible() {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Insets are null while the view is detached, and that counts as no keyboard.
        return insets != null && insets.isVisible(WindowInsets.Type.ime());
    }
}
