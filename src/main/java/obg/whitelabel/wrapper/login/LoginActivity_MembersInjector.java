package obg.whitelabel.wrapper.login;

import android.content.SharedPreferences;

import c6.a_2;

import obg.common.ui.activity.BaseActivity_MembersInjector;
import obg.common.ui.navigation.NavigationController;
import obg.common.ui.theme.ThemeFactory;

public final class LoginActivity_MembersInjector implements a_2<LoginActivity> {
    private final m6.a_2<ThemeFactory> themeFactoryProvider;
    private final m6.a_2<SharedPreferences> sharedPreferencesProvider;
    private final m6.a_2<NavigationController> navigationControllerProvider;

    public LoginActivity_MembersInjector(m6.a_2<ThemeFactory> themeFactoryProvider,
                                         m6.a_2<SharedPreferences> sharedPreferencesProvider,
                                         m6.a_2<NavigationController> navigationControllerProvider) {
        this.themeFactoryProvider = themeFactoryProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.navigationControllerProvider = navigationControllerProvider;
    }

    public static a_2<LoginActivity> create(
            m6.a_2<ThemeFactory> themeFactoryProvider,
            m6.a_2<SharedPreferences> sharedPreferencesProvider,
            m6.a_2<NavigationController> navigationControllerProvider) {
        return new LoginActivity_MembersInjector(
                themeFactoryProvider, sharedPreferencesProvider, navigationControllerProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        BaseActivity_MembersInjector.injectThemeFactory(instance, themeFactoryProvider.get());
        BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
        injectNavigationController(instance, navigationControllerProvider.get());
    }

    public static void injectNavigationController(LoginActivity instance, NavigationController navigationController) {
        instance.navigationController = navigationController;
    }
}
