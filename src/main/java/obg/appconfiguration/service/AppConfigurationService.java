/*
 * Asks the version API about the installed build and maps the answer to exactly one UpdateListener
 * callback. checkForUpdates reads the installed versionName, builds the call from the package name
 * and that version, and returns an unstarted ServiceRequest. Its handler compares the installed
 * version first with the record's minimum, then with its latest.
 */
package obg.appconfiguration.service;

import android.content.Context;
import android.content.pm.PackageManager;

import obg.appconfiguration.listener.UpdateListener;
import obg.appconfiguration.model.AppVersion;
import obg.common.core.networking.NetworkFactory;
import obg.common.core.networking.ServiceRequest;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class AppConfigurationService {
  interface AppVersionApi {
    @GET("apps/{app}/versions/{version}")
    Call<AppVersion> getVersion(@Path("app") String app, @Path("version") String version);
  }

  private final Context context;
  private final NetworkFactory networkFactory;

  public AppConfigurationService(final Context context, final NetworkFactory networkFactory) {
    this.context = context;
    this.networkFactory = networkFactory;
  }

  /**
   * Below the minimum version the update is mandatory, below the latest optional.
   */
  public ServiceRequest<UpdateListener, AppVersion> checkForUpdates() {
    final String installed = getInstalledVersion();
    final Call<AppVersion> call = networkFactory.createApi(AppVersionApi.class).getVersion(context.getPackageName(), installed);
    return new ServiceRequest<>(call, (listener, response) -> {
      final AppVersion version = response == null ? null : response.body();
      // 404 is checked before the body, because an error answer has no body and would otherwise
      // count as a failed check. A null response, meaning no answer came, falls through to
      // onUpdateCheckingFailed.
      if (response != null && response.code() == 404) {
        listener.onVersionNotFound();
      } else if (version == null) {
        listener.onUpdateCheckingFailed();
      } else if (compareVersions(installed, version.getMinimum()) < 0) {
        listener.onMandatoryUpdateAvailable(version.getDownloadUrl());
      } else if (compareVersions(installed, version.getLatest()) < 0) {
        listener.onOptionalUpdateAvailable(version.getDownloadUrl());
      } else {
        listener.onNoUpdateAvailable();
      }
    });
  }

  private String getInstalledVersion() {
    try {
      // A NameNotFoundException becomes an unchecked IllegalStateException, so checkForUpdates
      // throws before any call is made.
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException ex) {
      throw new IllegalStateException(ex);
    }
  }

  /**
   * Compares dotted numeric versions part by part; a missing part counts as 0.
   */
  static int compareVersions(final String first, final String second) {
    // Each part must be a decimal integer, or Integer.parseInt throws NumberFormatException. A
    // null second has no parts and compares as all zeros, so 1.2 against null gives 1.
    final String[] a = first.split("\\.");
    final String[] b = second == null ? new String[0] : second.split("\\.");
    for (int i = 0; i < Math.max(a.length, b.length); i++) {
      // The result is the first nonzero difference between parts, not just its sign. For example,
      // 1.0 against 1 gives 0, and 1.5 against 1.2 gives 3.
      final int difference = (i < a.length ? Integer.parseInt(a[i]) : 0) - (i < b.length ? Integer.parseInt(b[i]) : 0);
      if (difference != 0) {
        return difference;
      }
    }
    return 0;
  }
}
