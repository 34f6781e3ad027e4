package obg.whitelabel.wrapper.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;

import apiserver.ApiServer;
import obg.customer.login.ui.fragment.LoginContainerFragment;
import obg.whitelabel.wrapper.AppDriver;
import obg.whitelabel.wrapper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppDriver driver;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.server.addAccount("ann@example.com", "secret", null);
    }

    @After
    public void tearDown() {
        driver.server.stop();
    }

    private void open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Lets delayed main-looper work of the new screen run before its fields are used or read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void logIn(String email, String password) {
        open();
        ((TextView) activity.findViewById(R.id.email)).setText(email);
        ((TextView) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the text of the fragment in main_content, or null while that view is not a TextView,
     * so await keeps polling until a text screen appears.
     */
    private String mainContent() {
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void logsInToTheLobby() throws Exception {
        logIn("ann@example.com", "secret");
        AppDriver.await(() -> activity.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A fresh login screen is expected to show the e-mail of the successful login.
        open();
        assertEquals("ann@example.com", text(R.id.email));
    }

    @Test
    public void showsFieldErrorsAndNotifications() throws Exception {
        logIn("", "");
        assertEquals("Enter your e-mail", ((TextInputLayout) activity.findViewById(R.id.email_input_layout)).getError());
        assertEquals("Enter your password", ((TextInputLayout) activity.findViewById(R.id.password_input_layout)).getError());
        // The password field is expected to mask its input.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((TextView) activity.findViewById(R.id.password)).getInputType());

        logIn("ann@example.com", "wrong");
        // The wrong password counts one failure on the server, below MAX_ATTEMPTS, so it answers
        // invalid credentials and the screen shows a notification.
        AppDriver.await(() -> text(R.id.notification_title).isEmpty() ? null : true);
        assertEquals("Wrong e-mail or password", text(R.id.notification_title));
        View notification = (View) activity.findViewById(R.id.notification_title).getParent();
        assertEquals(View.VISIBLE, notification.getVisibility());
        // The notification is expected to hide itself later.
        AppDriver.await(() -> notification.getVisibility() == View.GONE ? true : null);

        // Removing the active network makes the app report no connection even with the right
        // password.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        logIn("ann@example.com", "secret");
        AppDriver.await(() -> text(R.id.notification_title).isEmpty() ? null : true);
        assertEquals("No internet connection", text(R.id.notification_title));
    }

    @Test
    public void handsOverOrShowsDialogsForAccountStates() throws Exception {
        driver.server.addAccount("sx@example.com", "pw", "E_SESSIONS_LOGIN_CUSTOMERSELFEXCLUDED");
        logIn("sx@example.com", "pw");
        AlertDialog dialog = AppDriver.awaitDialog();
        assertEquals("You are self-excluded", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());

        driver.server.addAccount("tf@example.com", "pw", "E_SESSIONS_LOGIN_2FAREQUIRED");
        // The account's challenge token is fixed, and the server accepts MAX_ATTEMPTS challenge
        // requests for it. These logins hand over to the OTP step with SMS, the first channel the
        // server lists, and the login after them is expected to end in the lock message.
        for (int i = 0; i < ApiServer.MAX_ATTEMPTS; i++) {
            logIn("tf@example.com", "pw");
            AppDriver.await(() -> activity.isFinishing() ? true : null);
            assertEquals("OTP", shadowOf(activity).getResultIntent().getStringExtra(LoginContainerFragment.EXTRA_STEP));
            assertEquals("SMS", shadowOf(activity).getResultIntent().getStringExtra("channel"));
        }
        logIn("tf@example.com", "pw");
        assertEquals("For your security the account is locked. Try again later.", shadowOf(AppDriver.awaitDialog()).getMessage().toString());

        driver.server.addAccount("pp@example.com", "pw", "E_SESSIONS_LOGIN_PRIVACYPOLICYNOTACCEPTED");
        logIn("pp@example.com", "pw");
        // MT is the jurisdiction the server returns with a privacy-policy state.
        assertEquals("pp@example.com, accept the new privacy policy (MT)", AppDriver.await(this::mainContent));
    }

    @Test
    public void lockedLoginDropsStoredPinAndOffersPasswordReset() throws Exception {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences(AppDriver.APP, Context.MODE_PRIVATE);
        preferences.edit().putString("PIN", "1234").apply();
        // The loop starts at 1, so MAX_ATTEMPTS-1 wrong logins each show the invalid-credentials
        // notification. The next wrong one brings the failures to 3 of 3, and the server answers
        // max attempts reached.
        for (int i = 1; i < ApiServer.MAX_ATTEMPTS; i++) {
            logIn("ann@example.com", "wrong");
            AppDriver.await(() -> text(R.id.notification_title).isEmpty() ? null : true);
        }
        logIn("ann@example.com", "wrong");
        AlertDialog dialog = AppDriver.awaitDialog();
        assertEquals("Account locked", shadowOf(dialog).getTitle().toString());
        // The lock is expected to delete the stored PIN.
        assertFalse(preferences.contains("PIN"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());

        // The screen stays usable after the dialog closes, and forgot password opens reset for the
        // entered e-mail.
        activity.findViewById(R.id.forgot_password_button).performClick();
        assertEquals("Reset the password of ann@example.com", AppDriver.await(this::mainContent));
    }
}
