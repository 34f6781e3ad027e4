/*
 * RemoteConfigService calls this after every fetch completes, whether or not it succeeded, once
 * any backup base URLs are applied.
 */
package obg.appconfiguration.remoteconfig;

public interface RemoteConfigFetchListener {
  void onRemoteConfigFetched();
}
