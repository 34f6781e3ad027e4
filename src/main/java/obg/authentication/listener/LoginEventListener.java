/*
 * Receives the outcome of AuthenticationService.login. onLoggedIn comes after the session token is
 * stored, each known error code has its own callback, and onLoginFailed takes every other code,
 * including a login that got no answer.
 */
package obg.authentication.listener;

import obg.authentication.model.error.AuthenticationOBGError;
import obg.authentication.model.request.Credentials;
import obg.authentication.model.request.LegacyCredentials;
import obg.authentication.model.response.PrivacyPolicyNotAcceptedResponse;
import obg.authentication.model.response.TermsAndConditionsRequiredError;
import obg.authentication.model.response.TwoFactorAuthenticationObgErrorResponse;

/**
 * Each outcome of a login reaches exactly one of these.
 */
public interface LoginEventListener {
  void onLoggedIn();

  void onLoginFailed(AuthenticationOBGError error);

  void onInvalidCredentials();

  /**
   * requestPasswordChange is false when the error body lacks that field.
   */
  void onCustomerNotAllowed(boolean requestPasswordChange);

  void onAccountNotVerified();

  void onSessionLimitExpired();

  void onCustomerSelfExcluded();

  void onCustomerSelfExcludedFromOtherBrand();

  void onLegacyTermsAndConditionsNotAccepted(AuthenticationOBGError.Code code, LegacyCredentials legacyCredentials);

  void onPasswordLoginNotAllowed();

  void onTermsAndConditionsNotAccepted(TermsAndConditionsRequiredError responseOp, Credentials creds);

  /**
   * The flag is true only for the suspicious-login code; the 2FA-required code passes false.
   */
  void show2FAOtpScreen(TwoFactorAuthenticationObgErrorResponse twoFactorAuthenticationObgErrorResponse, boolean isSuspiciousLoginFlow);

  /**
   * remainingAttempts is 0 when the error body lacks that field.
   */
  void onInvalidOTPCredential(int remainingAttempts);

  void onMaxAttemptsReached();

  void updatePrivacyPolicy(PrivacyPolicyNotAcceptedResponse res);
}
