/*
 * Fetches and activates Firebase Remote Config, copies its backup base URL list into the shared
 * Config, then notifies every registered listener in registration order. Listeners are told on
 * every completion, including a failed fetch, in which case getString reads whatever values are
 * already active.
 */
package obg.appconfiguration.remoteconfig;

import android.app.Activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

import obg.common.core.configuration.ConfigurationService;

public class RemoteConfigService {
  /**
   * Comma-separated base URLs (scheme://host[:port]) to try when the configured API fails.
   */
  public static final String BACKUP_BASE_URLS = "backup_base_urls";

  private final ConfigurationService configurationService;
  private final List<RemoteConfigFetchListener> listeners = new ArrayList<>();

  public RemoteConfigService(final ConfigurationService configurationService) {
    this.configurationService = configurationService;
  }

  public void addRemoteConfigFetchListener(final RemoteConfigFetchListener listener) {
    // contains uses equals, so registering the same listener twice leaves a single entry.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeRemoteConfigFetchListener(final RemoteConfigFetchListener listener) {
    listeners.remove(listener);
  }

  public void getRemoteConfig(final Activity activity) {
    final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
      // Trimming makes a blank value count as unset, and an unset value leaves the earlier list in
      // the Config untouched.
      final String urls = remoteConfig.getString(BACKUP_BASE_URLS).trim();
      if (!urls.isEmpty()) {
        // The pattern also strips spaces around each comma, so "a , b" gives the entries "a" and
        // "b"; split drops trailing empty entries.
        configurationService.getConfig().setFirebaseRCBaseUrls(urls.split("\\s*,\\s*"));
      }
      // A copy, since a listener may remove itself while it is told.
      for (final RemoteConfigFetchListener listener : new ArrayList<>(listeners)) {
        listener.onRemoteConfigFetched();
      }
    });
  }
}
