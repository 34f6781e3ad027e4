/*
 * Login request body. iovationBlackBox has no constructor argument, so it stays null unless its
 * setter is called.
 */
package obg.authentication.model.request;

import lombok.Data;

@Data
public class Credentials {
  private String username;
  private String password;
  private String iovationBlackBox;

  public Credentials(final String username, final String password) {
    this.username = username;
    this.password = password;
  }
}
