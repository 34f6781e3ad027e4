/*
 * Static holder for the login module's component, which the application sets at start-up. get
 * throws NullPointerException with a message if it is read before set runs, and a later set
 * replaces the stored component.
 */
package obg.customer.login.ui.ioc;

import java.util.Objects;

public class CustomerLoginUiDependencyProvider {
    private static CustomerLoginUiComponent customerLoginUiComponent;

    public static CustomerLoginUiComponent get() {
        return Objects.requireNonNull(customerLoginUiComponent, "The CustomerLoginUiComponent was never instantiated.");
    }

    public static void set(CustomerLoginUiComponent customerLoginUiComponent) {
        CustomerLoginUiDependencyProvider.customerLoginUiComponent = customerLoginUiComponent;
    }
}
