/*
 * Injection entry points for the login module: the password fragment and every
 * TrackedLoginListener call inject on the shared component to get their fields.
 */
package obg.customer.login.ui.ioc;

import obg.customer.login.ui.fragment.LoginPasswordFragment;
import obg.customer.login.ui.tracking.TrackedLoginListener;

public interface CustomerLoginUiComponent {
    void inject(LoginPasswordFragment loginPasswordFragment);

    void inject(TrackedLoginListener trackedLoginListener);
}
