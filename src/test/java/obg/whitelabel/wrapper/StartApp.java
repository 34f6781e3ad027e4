/*
 * Launches the app through its launcher activity against an ApiServer configured from system
 * properties and prints what a user would meet: screens, dialogs, toasts, permission requests,
 * field errors and the final result. start polls the current activity in simulated ticks and acts
 * once per tick. show builds each activity and fills the login form, answer picks a dialog button,
 * and report with seen keeps repeated output to one line.
 */
package obg.whitelabel.wrapper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import obg.whitelabel.wrapper.login.LoginActivity;
import obg.whitelabel.wrapper.main.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): launches the app from its launcher activity against the stand-in
 * API server and prints what a user would see. Options are system properties.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Holds label-plus-value strings already printed and one-off events such as opening the login
     * page; add returns false for a repeat.
     */
    private final Set<Object> seen = new HashSet<>();

    private static String option(String name, String otherwise) {
        return System.getProperty(name, otherwise);
    }

    /**
     * Prints non-empty values once per label and value, because the loop re-reads the same screen
     * every tick; an error shown for ten ticks prints once.
     */
    private void report(String what, Object value) {
        if (value != null && !value.toString().isEmpty() && seen.add(what + value)) {
            System.out.println(what + value);
        }
    }

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        // latest, minimum and the comma-separated released list all default to 1.0.0; for example,
        // -Dreleased=1.0.0,1.1.0 gives two released versions.
        driver.server.addApp(AppDriver.APP, option("latest", "1.0.0"), option("minimum", "1.0.0"), option("released", "1.0.0").split(","));
        driver.server.addAccount("ann@example.com", "secret", System.getProperty("state"));
        // apiDown aims the API and web URLs at a server that was started and stopped at once, so
        // its port refuses connections. The live server is offered only as a backup base URL.
        if (Boolean.getBoolean("apiDown")) {
            apiserver.ApiServer down = new apiserver.ApiServer();
            down.stop();
            AppDriver.setBackupBaseUrls(driver.server.getBaseUrl());
            driver.configurationService.setApiURL(down.getBaseUrl() + "/api/");
            driver.configurationService.setWebURL(down.getBaseUrl() + "/web/");
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(AppDriver.APP);
        // Resolves the first launcher activity of the package, because show needs an explicit
        // class name.
        intent.setClassName(AppDriver.APP, RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
        intent.putExtra("EXTRA_GAME_URL", System.getProperty("gameUrl"));
        Activity activity = show(intent);
        Activity web = null;
        AlertDialog answered = null;
        ShadowActivity.PermissionsRequest asked = null;
        // Runs at most 300 ticks, which is 30 s of simulated time, and a null activity from show
        // ends it. The if-else chain acts once per tick, so its order sets priority.
        for (int i = 0; i < 300 && activity != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Gives real time to work off the main looper, which idleFor does not advance.
            Thread.sleep(10);
            report("Toast: ", ShadowToast.getTextOfLatestToast());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ShadowActivity.PermissionsRequest permissions = shadowOf(activity).getLastRequestedPermission();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Runs once, and only when an e-mail is given: it makes the web view's client handle
            // the configured login path as if the page had navigated there.
            if (activity instanceof WebViewActivity && System.getProperty("email") != null && seen.add("login page")) {
                System.out.println("Page opens " + driver.configurationService.getConfig().getLoginPath());
                shadowOf(AppDriver.webView(activity)).getWebViewClient().shouldOverrideUrlLoading(AppDriver.webView(activity), driver.server.getBaseUrl() + driver.configurationService.getConfig().getLoginPath());
            } else if (permissions != null && permissions != asked) {
                asked = permissions;
                System.out.println("Permission asked: " + String.join(", ", permissions.requestedPermissions) + " -> allowed");
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions.requestedPermissions);
                // 0 is PERMISSION_GRANTED, given once for each permission of a two-permission
                // request.
                activity.onRequestPermissionsResult(permissions.requestCode, permissions.requestedPermissions, new int[] {0, 0});
            } else if (next != null) {
                // Keeps the web view activity, because the login result is delivered back to it at
                // the end.
                web = activity instanceof WebViewActivity ? activity : web;
                activity = show(next);
            } else if (dialog != null && dialog != answered && dialog.isShowing()) {
                answered = dialog;
                answer(dialog);
            } else if (activity instanceof LoginActivity && !activity.isFinishing()) {
                View content = ((LoginActivity) activity).getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
                report("Screen: ", content instanceof TextView ? ((TextView) content).getText() : null);
                report("Notification: ", activity.findViewById(R.id.notification_title) == null ? null : ((TextView) activity.findViewById(R.id.notification_title)).getText());
                for (int layout : new int[] {R.id.email_input_layout, R.id.password_input_layout}) {
                    report("Field error: ", activity.findViewById(layout) == null ? null : ((TextInputLayout) activity.findViewById(layout)).getError());
                }
            } else if (activity instanceof LoginActivity) {
                Intent result = shadowOf(activity).getResultIntent();
                // RESULT_OK means the lobby; otherwise the handed-back extras are printed, for
                // example the OTP step and channel for 2FA.
                System.out.println(shadowOf(activity).getResultCode() == Activity.RESULT_OK ? "Lobby" : "Handed over: " + result.getExtras());
                // Passes the login result to the web view's pending request, as the system would,
                // then prints the URL it loads.
                shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, shadowOf(activity).getResultCode(), result);
                System.out.println("Web view URL: " + shadowOf(AppDriver.webView(web)).getLastLoadedUrl());
                return;
            } else if (activity.isFinishing() && (dialog == null || !dialog.isShowing())) {
                System.out.println("App closed");
                return;
            }
        }
    }

    private Activity show(Intent intent) throws ClassNotFoundException {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        if (activity instanceof WebViewActivity) {
            System.out.println("Web view URL: " + shadowOf(AppDriver.webView(activity)).getLastLoadedUrl());
            // Without an e-mail the run ends here, because null stops the loop.
            return System.getProperty("email") == null ? null : activity;
        }
        if (activity instanceof LoginActivity) {
            // Lets delayed work run so the e-mail already filled in is shown before it is
            // replaced.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            System.out.println("E-mail shown: " + ((TextView) activity.findViewById(R.id.email)).getText());
            ((TextView) activity.findViewById(R.id.email)).setText(option("email", ""));
            ((TextView) activity.findViewById(R.id.password)).setText(option("password", ""));
            // tap=forgot presses forgot password; any other value logs in.
            activity.findViewById(option("tap", "login").equals("forgot") ? R.id.forgot_password_button : R.id.login_button).performClick();
        }
        return activity;
    }

    private static void answer(AlertDialog dialog) {
        System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
        Button choice = null;
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button.getVisibility() == View.VISIBLE) {
                System.out.println("  [" + button.getText() + "]");
                // The first visible button, positive if shown, is the default. A later one
                // replaces it only if its text equals the press option ignoring case; for example,
                // press=Later picks [Later].
                choice = choice == null || button.getText().toString().equalsIgnoreCase(option("press", "")) ? button : choice;
            }
        }
        System.out.println("Pressed: " + choice.getText());
        choice.performClick();
    }
}
