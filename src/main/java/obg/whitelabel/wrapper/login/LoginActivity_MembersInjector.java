/*
 * Dagger members injector that fills the fields of an existing LoginActivity from three providers.
 * The create factory or the constructor captures the providers, and injectMembers reads each one
 * once per call. The theme factory and shared preferences go through BaseActivity_MembersInjector,
 * because those fields belong to the base activity. The navigation controller is written through
 * this class's own static helper. A provider that returns a new object on each get gives each
 * injected activity its own instance.
 */
package obg.whitelabel.wrapper.login;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import obg.common.ui.activity.BaseActivity_MembersInjector;
import obg.common.ui.navigation.NavigationController;
import obg.common.ui.theme.ThemeFactory;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<ThemeFactory> themeFactoryProvider;
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<NavigationController> navigationControllerProvider;

    public LoginActivity_MembersInjector(Provider<ThemeFactory> themeFactoryProvider,
                                         Provider<SharedPreferences> sharedPreferencesProvider,
                                         Provider<NavigationController> navigationControllerProvider) {
        this.themeFactoryProvider = themeFactoryProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.navigationControllerProvider = navigationControllerProvider;
    }

    public static MembersInjector<LoginActivity> create(
            Provider<ThemeFactory> themeFactoryProvider,
            Provider<SharedPreferences> sharedPreferencesProvider,
            Provider<NavigationController> navigationControllerProvider) {
        return new LoginActivity_MembersInjector(
                themeFactoryProvider, sharedPreferencesProvider, navigationControllerProvider);
    }

    /**
     * Base-class fields are injected before the LoginActivity field. Each provider is asked
     * exactly once, so a scoped provider hands out its shared instance and an unscoped one hands
     * out a new object.
     */
    @Override
    public void injectMembers(LoginActivity instance) {
        BaseActivity_MembersInjector.injectThemeFactory(instance, themeFactoryProvider.get());
        BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
        injectNavigationController(instance, navigationControllerProvider.get());
    }

    /**
     * Assigns the field directly, so navigationController must stay visible to this package, which
     * means it cannot be private, for this static helper to compile.
     */
    public static void injectNavigationController(LoginActivity instance, NavigationController navigationController) {
        instance.navigationController = navigationController;
    }
}
