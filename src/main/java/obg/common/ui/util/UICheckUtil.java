/*
 * Tells whether an activity can still show UI: it must be non-null, not finishing and not
 * destroyed.
 */
package obg.common.ui.util;

import android.app.Activity;

public class UICheckUtil {
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
