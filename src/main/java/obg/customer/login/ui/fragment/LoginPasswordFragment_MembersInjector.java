/*
 * Static setters that fill LoginPasswordFragment's package-visible fields, one for each
 * dependency; the root component calls all eight from its inject method. They assign the fields
 * directly, so those fields cannot be private, and injection must finish before the fragment reads
 * them. No value is checked, so passing null leaves the field null.
 */
package obg.customer.login.ui.fragment;

import android.view.inputmethod.InputMethodManager;

import obg.authentication.service.AuthenticationService;
import obg.authentication.service.PINService;
import obg.common.core.configuration.ConfigurationService;
import obg.common.ui.anim.AnimationFactory;
import obg.common.ui.dialog.DialogFactory;
import obg.common.ui.navigation.NavigationController;
import obg.customer.login.ui.feature.KeyboardManager;

public final class LoginPasswordFragment_MembersInjector {
    public static void injectAuthenticationService(LoginPasswordFragment instance, AuthenticationService authenticationService) {
        instance.authenticationService = authenticationService;
    }

    public static void injectPinService(LoginPasswordFragment instance, PINService pinService) {
        instance.pinService = pinService;
    }

    public static void injectDialogFactory(LoginPasswordFragment instance, DialogFactory dialogFactory) {
        instance.dialogFactory = dialogFactory;
    }

    public static void injectKeyboardManager(LoginPasswordFragment instance, KeyboardManager keyboardManager) {
        instance.keyboardManager = keyboardManager;
    }

    /**
     * The same controller LoginActivity receives, so both see whichever activity registered last.
     */
    public static void injectNavigationController(LoginPasswordFragment instance, NavigationController navigationController) {
        instance.navigationController = navigationController;
    }

    public static void injectAnimationFactory(LoginPasswordFragment instance, AnimationFactory animationFactory) {
        instance.animationFactory = animationFactory;
    }

    /**
     * The root component takes this from the module's provider on each injection instead of
     * keeping it in a field.
     */
    public static void injectInputMethodManager(LoginPasswordFragment instance, InputMethodManager inputMethodManager) {
        instance.inputMethodManager = inputMethodManager;
    }

    public static void injectConfigurationService(LoginPasswordFragment instance, ConfigurationService configurationService) {
        instance.configurationService = configurationService;
    }
}
