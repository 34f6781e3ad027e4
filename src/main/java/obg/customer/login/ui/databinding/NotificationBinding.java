/*
 * Wraps the notification view, whose root must be a FrameLayout or the cast throws, and finds the
 * title inside it. The constructor is package-private, so only FragmentLoginPasswordBinding builds
 * one.
 */
package obg.customer.login.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import obg.customer.login.ui.R;

/**
 * Binding of layout/notification, as data binding would generate it.
 */
public class NotificationBinding {
    public final FrameLayout notificationFrame;
    public final TextView notificationTitle;

    NotificationBinding(View root) {
        notificationFrame = (FrameLayout) root;
        notificationTitle = root.findViewById(R.id.notification_title);
    }
}
