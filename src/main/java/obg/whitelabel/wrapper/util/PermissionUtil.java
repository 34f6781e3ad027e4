/*
 * Returns true only when every listed permission is granted, stopping at the first one that is
 * not; an empty array gives true.
 */
package obg.whitelabel.wrapper.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
