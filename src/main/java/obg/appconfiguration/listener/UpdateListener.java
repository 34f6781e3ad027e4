/*
 * Receives exactly one outcome of AppConfigurationService.checkForUpdates; both update callbacks
 * carry the download URL from the API's version record.
 */
package obg.appconfiguration.listener;

public interface UpdateListener {
  void onMandatoryUpdateAvailable(String downloadUrl);

  void onNoUpdateAvailable();

  void onOptionalUpdateAvailable(String downloadUrl);

  void onUpdateCheckingFailed();

  void onVersionNotFound();
}
