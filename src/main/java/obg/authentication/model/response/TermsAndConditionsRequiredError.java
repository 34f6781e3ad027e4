/*
 * Login error body for the terms-not-accepted code; the listener receives it together with the
 * Credentials that were refused.
 */
package obg.authentication.model.response;

import lombok.Data;
import lombok.EqualsAndHashCode;

import obg.authentication.model.error.AuthenticationOBGError;

@Data
@EqualsAndHashCode(callSuper = true)
public class TermsAndConditionsRequiredError extends AuthenticationOBGError {
  private String termsAndConditionsToken;
}
