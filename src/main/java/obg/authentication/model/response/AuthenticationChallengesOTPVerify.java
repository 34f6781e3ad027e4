/*
 * Body of a successful authentication challenge, handed whole to otpSent; tokenValidUntil stays
 * the raw string from the answer.
 */
package obg.authentication.model.response;

import lombok.Data;

@Data
public class AuthenticationChallengesOTPVerify {
  private String tokenValidUntil;
}
