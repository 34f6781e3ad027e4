/*
 * Holds a username and password; Lombok @Data adds the accessors, equals and hashCode.
 */
package obg.customer.login.ui.model;

import lombok.Data;

@Data
public class LoginCredentials {
    private String username;
    private String password;
}
