/*
 * Gets one outcome of callAuthenticationChallengesAPI: otpSent with the body on success,
 * maxAttemptsReached for that error code, and onError for anything else, including no answer.
 */
package obg.authentication.listener;

import obg.authentication.model.response.AuthenticationChallengesOTPVerify;

public interface AuthenticationChallengesEventListener {
  void otpSent(AuthenticationChallengesOTPVerify authenticationChallengesOTPVerify);

  void maxAttemptsReached();

  void onError();
}
