/*
 * Login error body for the privacy-policy code. It is parsed from the same JSON as the base error,
 * so it keeps the code too; the nested record holds the policy token and jurisdiction.
 */
package obg.authentication.model.response;

import lombok.Data;
import lombok.EqualsAndHashCode;

import obg.authentication.model.error.AuthenticationOBGError;

@Data
@EqualsAndHashCode(callSuper = true)
public class PrivacyPolicyNotAcceptedResponse extends AuthenticationOBGError {
  private LatestPrivacyPolicy latestPrivacyPolicyNotAcceptedLoginResponse;

  @Data
  public static class LatestPrivacyPolicy {
    private String privacyPolicyToken;
    private String latestAcceptedPolicyJurisdiction;
  }
}
