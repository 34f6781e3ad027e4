/*
 * Base class for login listeners that can log the standard analytics login event, with the login
 * type as an int parameter.
 */
package obg.customer.login.ui.tracking;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import obg.authentication.listener.LoginEventListener;
import obg.customer.login.ui.ioc.CustomerLoginUiDependencyProvider;

/**
 * A login listener that can log the login to analytics.
 */
public abstract class TrackedLoginListener implements LoginEventListener {
    public static final String LOGIN_TYPE = "login_type";

    FirebaseAnalytics firebaseAnalytics;

    public TrackedLoginListener() {
        // The login module's component must be set before any subclass is built, or get throws;
        // inject fills firebaseAnalytics.
        CustomerLoginUiDependencyProvider.get().inject(this);
    }

    public void onTrackLogin(int loginType) {
        Bundle parameters = new Bundle();
        parameters.putInt(LOGIN_TYPE, loginType);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, parameters);
    }
}
