/*
 * Static setters that each write one dependency straight into the matching field of a
 * SplashActivity. They hold no state and check nothing, so a null argument leaves the field null.
 * The calls can run in any order because each one touches a separate field. Nothing here decides
 * when they run, and the activity's fields stay null until they do.
 */
package obg.whitelabel.wrapper.main;

import android.content.SharedPreferences;

import obg.appconfiguration.remoteconfig.RemoteConfigService;
import obg.appconfiguration.service.AppConfigurationService;
import obg.common.core.configuration.ConfigurationService;
import obg.common.core.download.AppDownloader;
import obg.common.core.expressions.ExpressionFactory;
import obg.common.core.locale.LocaleService;
import obg.common.core.networking.NetworkFactory;
import obg.common.ui.dialog.DialogFactory;
import obg.tracking.appsflyer.AppsflyerTracker;

public final class SplashActivity_MembersInjector {
    /**
     * This is a direct field write. SplashActivity's fields must therefore stay non-private and in
     * this package for every setter here to compile, and renaming a field means renaming it here
     * too.
     */
    public static void injectAppDownloader(SplashActivity instance, AppDownloader appDownloader) {
        instance.appDownloader = appDownloader;
    }

    public static void injectSharedPreferences(SplashActivity instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectLocaleService(SplashActivity instance, LocaleService localeService) {
        instance.localeService = localeService;
    }

    public static void injectConfigurationService(SplashActivity instance, ConfigurationService configurationService) {
        instance.configurationService = configurationService;
    }

    public static void injectNetworkFactory(SplashActivity instance, NetworkFactory networkFactory) {
        instance.networkFactory = networkFactory;
    }

    public static void injectExpressionFactory(SplashActivity instance, ExpressionFactory expressionFactory) {
        instance.expressionFactory = expressionFactory;
    }

    public static void injectAppConfigurationService(SplashActivity instance, AppConfigurationService appConfigurationService) {
        instance.appConfigurationService = appConfigurationService;
    }

    public static void injectDialogFactory(SplashActivity instance, DialogFactory dialogFactory) {
        instance.dialogFactory = dialogFactory;
    }

    public static void injectRemoteConfigService(SplashActivity instance, RemoteConfigService remoteConfigService) {
        instance.remoteConfigService = remoteConfigService;
    }

    public static void injectAppsflyerTracker(SplashActivity instance, AppsflyerTracker appsflyerTracker) {
        instance.appsflyerTracker = appsflyerTracker;
    }
}
