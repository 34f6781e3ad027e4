/*
 * Builds every shared service once, when the application starts, and copies references into each
 * injected object, so all screens work with the same instances. Construction follows dependency
 * order: preferences and parser first, then configuration, then the network factory most services
 * use, and last authentication, which is then registered with that factory. The inject methods
 * only assign fields. Objects that the module provides are fetched again on each injection instead
 * of being kept in fields.
 */
package obg.whitelabel.wrapper.ioc;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import obg.appconfiguration.remoteconfig.RemoteConfigService;
import obg.authentication.service.AuthenticationService;
import obg.authentication.service.PINService;
import obg.appconfiguration.service.AppConfigurationService;
import com.google.firebase.analytics.FirebaseAnalytics;

import obg.common.core.configuration.ConfigurationService;
import obg.common.core.download.AppDownloader;
import obg.common.core.expressions.ExpressionFactory;
import obg.common.core.locale.LocaleService;
import obg.common.core.networking.NetworkFactory;
import obg.common.core.networking.impl.NetworkFactoryImpl;
import obg.common.core.parser.ParserProvider;
import obg.common.core.parser.ParserType;
import obg.common.ui.activity.BaseActivity_MembersInjector;
import obg.common.ui.anim.AnimationFactory;
import obg.common.ui.dialog.DialogFactory;
import obg.common.ui.navigation.NavigationController;
import obg.common.ui.theme.ThemeFactory;
import obg.customer.login.ui.feature.KeyboardManager;
import obg.customer.login.ui.fragment.LoginPasswordFragment;
import obg.customer.login.ui.fragment.LoginPasswordFragment_MembersInjector;
import obg.customer.login.ui.ioc.CustomerLoginUiComponent;
import obg.customer.login.ui.tracking.TrackedLoginListener;
import obg.customer.login.ui.tracking.TrackedLoginListener_MembersInjector;
import obg.tracking.appsflyer.AppsflyerTracker;
import obg.whitelabel.wrapper.login.LoginActivity;
import obg.whitelabel.wrapper.login.LoginActivity_MembersInjector;
import obg.whitelabel.wrapper.main.SplashActivity;
import obg.whitelabel.wrapper.main.SplashActivity_MembersInjector;
import obg.whitelabel.wrapper.main.WebViewActivity;
import obg.whitelabel.wrapper.main.WebViewActivity_MembersInjector;

/**
 * The app's dependency root, written as Dagger would generate it: holds the app-wide singletons
 * and injects them.
 */
public final class WrapperWhitelabelRootComponent implements WrapperWhitelabelComponent, CustomerLoginUiComponent {
    /**
     * Kept so the analytics instance can be looked up at injection time.
     */
    private final Application application;
    private final WrapperWhitelabelModule wrapperWhitelabelModule;
    /**
     * One private preferences file named after the package, shared by the base activities, the
     * splash screen, authentication and PIN storage.
     */
    private final SharedPreferences sharedPreferences;
    private final ThemeFactory themeFactory = new ThemeFactory();
    private final LocaleService localeService = new LocaleService();
    private final ExpressionFactory expressionFactory = new ExpressionFactory();
    private final DialogFactory dialogFactory = new DialogFactory();
    private final AppDownloader appDownloader = new AppDownloader();
    /**
     * One controller shared by LoginActivity and LoginPasswordFragment.
     */
    private final NavigationController navigationController = new NavigationController();
    private final KeyboardManager keyboardManager = new KeyboardManager();
    private final AnimationFactory animationFactory = new AnimationFactory();
    /**
     * Field initializers run before the constructor body, so the parser provider already exists
     * when the constructor passes it to configuration, networking and authentication.
     */
    private final ParserProvider parserProvider = new ParserProvider();
    /**
     * These need the application or each other, so the constructor builds them in order.
     */
    private final ConfigurationService configurationService;
    private final NetworkFactory networkFactory;
    private final AppConfigurationService appConfigurationService;
    private final RemoteConfigService remoteConfigService;
    private final AppsflyerTracker appsflyerTracker;
    private final AuthenticationService authenticationService;
    private final PINService pinService;

    public WrapperWhitelabelRootComponent(Application application) {
        this.application = application;
        this.wrapperWhitelabelModule = new WrapperWhitelabelModule(application);
        this.sharedPreferences = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
        this.configurationService = new ConfigurationService(application, parserProvider);
        // Needs configurationService, so it must come after the line above.
        this.networkFactory = new NetworkFactoryImpl(configurationService, parserProvider);
        this.appConfigurationService = new AppConfigurationService(application, networkFactory);
        this.remoteConfigService = new RemoteConfigService(configurationService);
        this.appsflyerTracker = new AppsflyerTracker(application, configurationService);
        // Authentication gets the network factory, the JSON parser and the shared preferences.
        this.authenticationService = new AuthenticationService(networkFactory, parserProvider.provide(ParserType.Json), sharedPreferences);
        this.pinService = new PINService(sharedPreferences);
        // The network factory exists before the authentication service it serves, so the service
        // can only be registered with it as a header provider here, once both are built.
        this.networkFactory.addHttpHeaderProviders(authenticationService);
    }

    /**
     * Exposes the single configuration instance to callers that hold the component.
     */
    public ConfigurationService configurationService() {
        return configurationService;
    }

    public AuthenticationService authenticationService() {
        return authenticationService;
    }

    @Override
    public void inject(SplashActivity instance) {
        // Base-activity fields are set first, then the splash fields; the same preferences object
        // goes into both the base field and the splash field.
        BaseActivity_MembersInjector.injectThemeFactory(instance, themeFactory);
        BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferences);
        SplashActivity_MembersInjector.injectAppDownloader(instance, appDownloader);
        SplashActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferences);
        SplashActivity_MembersInjector.injectLocaleService(instance, localeService);
        SplashActivity_MembersInjector.injectConfigurationService(instance, configurationService);
        SplashActivity_MembersInjector.injectNetworkFactory(instance, networkFactory);
        SplashActivity_MembersInjector.injectExpressionFactory(instance, expressionFactory);
        SplashActivity_MembersInjector.injectAppConfigurationService(instance, appConfigurationService);
        SplashActivity_MembersInjector.injectDialogFactory(instance, dialogFactory);
        SplashActivity_MembersInjector.injectRemoteConfigService(instance, remoteConfigService);
        SplashActivity_MembersInjector.injectAppsflyerTracker(instance, appsflyerTracker);
    }

    @Override
    public void inject(LoginActivity instance) {
        // This injector takes suppliers instead; each lambda returns the same instance that is
        // held here.
        LoginActivity_MembersInjector.create(() -> themeFactory, () -> sharedPreferences, () -> navigationController).injectMembers(instance);
    }

    @Override
    public void inject(LoginPasswordFragment instance) {
        LoginPasswordFragment_MembersInjector.injectAuthenticationService(instance, authenticationService);
        LoginPasswordFragment_MembersInjector.injectPinService(instance, pinService);
        LoginPasswordFragment_MembersInjector.injectDialogFactory(instance, dialogFactory);
        LoginPasswordFragment_MembersInjector.injectKeyboardManager(instance, keyboardManager);
        LoginPasswordFragment_MembersInjector.injectNavigationController(instance, navigationController);
        LoginPasswordFragment_MembersInjector.injectAnimationFactory(instance, animationFactory);
        // Taken from the module's provider on every injection rather than from a field.
        LoginPasswordFragment_MembersInjector.injectInputMethodManager(instance, WrapperWhitelabelModule_ProvideInputMethodManagerFactory.provideInputMethodManager(wrapperWhitelabelModule));
        LoginPasswordFragment_MembersInjector.injectConfigurationService(instance, configurationService);
    }

    @Override
    public void inject(TrackedLoginListener instance) {
        // The analytics instance is looked up from the application context on every injection.
        TrackedLoginListener_MembersInjector.injectFirebaseAnalytics(instance, FirebaseAnalytics.getInstance(application));
    }

    @Override
    public void inject(WebViewActivity instance) {
        BaseActivity_MembersInjector.injectThemeFactory(instance, themeFactory);
        BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferences);
        // Both objects come from the module's providers each time a WebView activity is injected.
        WebViewActivity_MembersInjector.injectCookieManager(instance, WrapperWhitelabelModule_ProvideCookieManagerFactory.provideCookieManager(wrapperWhitelabelModule));
        WebViewActivity_MembersInjector.injectWebFileUploadService(instance, WrapperWhitelabelModule_ProvideWebFileUploadServiceFactory.provideWebFileUploadService(wrapperWhitelabelModule));
        WebViewActivity_MembersInjector.injectConfigurationService(instance, configurationService);
    }
}
