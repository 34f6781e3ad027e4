/*
 * Starts the AppsFlyer SDK for the application using the key from the configuration. setup needs
 * the configuration already loaded, since it reads the key at call time, and it passes no
 * conversion listener to init.
 */
package obg.tracking.appsflyer;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;

import obg.common.core.configuration.ConfigurationService;

public class AppsflyerTracker {
  private final Application application;
  private final ConfigurationService configurationService;

  public AppsflyerTracker(final Application application, final ConfigurationService configurationService) {
    this.application = application;
    this.configurationService = configurationService;
  }

  public void setup() {
    final AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
    appsFlyer.init(configurationService.getConfig().getAppsflyerKey(), null, application);
    // start comes after init, which has already received the key.
    appsFlyer.start(application);
  }
}
