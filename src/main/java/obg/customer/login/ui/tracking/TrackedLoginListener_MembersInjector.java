/*
 * Sets the package-visible analytics field; the root component passes in the application's
 * FirebaseAnalytics instance.
 */
package obg.customer.login.ui.tracking;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class TrackedLoginListener_MembersInjector {
    public static void injectFirebaseAnalytics(TrackedLoginListener instance, FirebaseAnalytics firebaseAnalytics) {
        instance.firebaseAnalytics = firebaseAnalytics;
    }
}
