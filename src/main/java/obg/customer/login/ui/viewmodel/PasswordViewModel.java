/*
 * Holds the form's e-mail and password, which start as empty strings rather than null; the update
 * methods just call the Lombok setters.
 */
package obg.customer.login.ui.viewmodel;

import lombok.Data;

/**
 * What the login form holds.
 */
@Data
public class PasswordViewModel {
    private String email = "";
    private String password = "";

    public void updateEmail(String email) {
        setEmail(email);
    }

    public void updatePassword(String password) {
        setPassword(password);
    }
}
