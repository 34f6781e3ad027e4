/*
 * Contract between the login page and its host: touch control while loading, pager moves, and one
 * method per next step, each taking the data that step needs.
 */
package obg.customer.login.ui.listener;

import android.os.Bundle;
import android.view.animation.Animation;

import obg.authentication.model.request.Credentials;
import obg.authentication.model.request.LegacyCredentials;
import obg.authentication.model.response.TermsAndConditionsRequiredError;
import obg.authentication.model.response.TwoFactorAuthenticationObgErrorResponse;
import obg.customer.login.ui.model.LoginCredentials;

/**
 * Implemented by the fragment that hosts the login pages.
 */
public interface LoginViewInteractionsListener {
    /**
     * True blocks every touch on the window; false, or a call to enableTouch, brings touch back.
     */
    void disableTouchOnLoading(boolean disableTouch);

    void enableTouch();

    void goToTab(int tab);

    void updatePagerAdapter();

    /**
     * The host waits for this animation's duration before it leaves for the lobby.
     */
    void goToLobby(Animation animation);

    void goToEnablePINActivity(LoginCredentials credentials);

    void goToTermsAndConditions(TermsAndConditionsRequiredError error, Credentials credentials, Bundle extras);

    void goToLegacyTermsAndConditions(LegacyCredentials legacyCredentials, Bundle extras);

    /**
     * tokenValidUntil is passed on as text into the OTP step.
     */
    void goTo2FAOtpScreen(TwoFactorAuthenticationObgErrorResponse response, Credentials credentials, Bundle extras, String tokenValidUntil);

    void goToBankIDLogin();

    void onSignUpClicked();
}
