/*
 * Sets the layout, then reflectively calls static bind on the class named after the layout,
 * passing the layout's root view.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the data binding runtime, which is not served: sets the layout and binds it with
 * the hand-written binding class named after it (activity_splash: databinding.ActivitySplashBinding
 * in the layout's resource package).
 */
public class DataBindingUtil {
    @SuppressWarnings("unchecked")
    public static <T> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        StringBuilder name = new StringBuilder();
        for (String part : activity.getResources().getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        String className = activity.getResources().getResourcePackageName(layoutId) + ".databinding." + name + "Binding";
        try {
            ViewGroup content = activity.findViewById(android.R.id.content);
            return (T) Class.forName(className).getMethod("bind", android.view.View.class).invoke(null, content.getChildAt(0));
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("No binding " + className, ex);
        }
    }
}
