/*
 * AuthenticationService fills this from the login Credentials when the legacy terms code comes
 * back.
 */
package obg.authentication.model.request;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The credentials to log in with once the legacy terms are accepted.
 */
@Data
@AllArgsConstructor
public class LegacyCredentials {
  private String username;
  private String password;
}
