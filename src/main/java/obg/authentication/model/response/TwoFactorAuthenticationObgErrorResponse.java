/*
 * Login error body for both the 2FA-required and the suspicious-login codes, carrying the
 * challenge token and contact channels. The listener's suspicious flag comes from the code, not
 * from isSuspiciousLogin.
 */
package obg.authentication.model.response;

import lombok.Data;
import lombok.EqualsAndHashCode;

import obg.authentication.model.error.AuthenticationOBGError;

@Data
@EqualsAndHashCode(callSuper = true)
public class TwoFactorAuthenticationObgErrorResponse extends AuthenticationOBGError {
  private String challengeToken;
  private CommunicationMethods[] communicationMethods;
  private CommunicationMethods primaryCommunicationMethod;
  private Boolean isSuspiciousLogin;
}
