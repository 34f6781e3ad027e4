/*
 * Reports whether the active network is connected. No active network gives false, and so does one
 * that is still connecting.
 */
package obg.common.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkingUtil {
  public static boolean isNetworkAvailable(final Context context) {
    final NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return network != null && network.isConnected();
  }
}
