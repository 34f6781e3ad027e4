/*
 * Wraps an already inflated splash root view and looks up no children; bind is the only way to
 * build one.
 */
package obg.whitelabel.wrapper.databinding;

import android.view.View;

/**
 * Binding of layout/activity_splash, as data binding would generate it.
 */
public class ActivitySplashBinding {
    private final View root;

    private ActivitySplashBinding(View root) {
        this.root = root;
    }

    public static ActivitySplashBinding bind(View root) {
        return new ActivitySplashBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
