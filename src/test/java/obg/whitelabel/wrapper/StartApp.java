package obg.whitelabel.wrapper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import java.time.Duration;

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
    private static String option(String name, String otherwise) {
        return System.getProperty(name, otherwise);
    }

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        driver.server.addApp(AppDriver.APP, option("latest", "1.0.0"), option("minimum", "1.0.0"), option("released", "1.0.0").split(","));
        if (Boolean.getBoolean("apiDown")) {
            apiserver.ApiServer down = new apiserver.ApiServer();
            down.stop();
            AppDriver.setBackupBaseUrls(driver.server.getBaseUrl());
            driver.configurationService.setApiURL(down.getBaseUrl() + "/api/");
            driver.configurationService.setWebURL(down.getBaseUrl() + "/web/");
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(AppDriver.APP);
        intent.setClassName(AppDriver.APP, RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
        if (System.getProperty("gameUrl") != null) {
            intent.putExtra("EXTRA_GAME_URL", System.getProperty("gameUrl"));
        }
        if (Boolean.getBoolean("storageAllowed")) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        Activity activity = show(intent);
        AlertDialog answered = null;
        String toast = null;
        ShadowActivity.PermissionsRequest asked = null;
        for (int i = 0; i < 300 && activity != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("Toast: " + toast);
            }
            ShadowActivity.PermissionsRequest permissions = shadowOf(activity).getLastRequestedPermission();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (permissions != null && permissions != asked) {
                asked = permissions;
                System.out.println("Permission asked: " + String.join(", ", permissions.requestedPermissions) + " -> allowed");
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions.requestedPermissions);
                activity.onRequestPermissionsResult(permissions.requestCode, permissions.requestedPermissions, new int[] {0, 0});
            } else if (next != null) {
                activity = show(next);
            } else if (dialog != null && dialog != answered && dialog.isShowing()) {
                answered = dialog;
                answer(dialog);
            } else if (activity.isFinishing() && (dialog == null || !dialog.isShowing())) {
                System.out.println("App closed");
                return;
            }
        }
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(AppDriver.APP)) {
            System.out.println("Handed to another app: " + intent);
            return null;
        }
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        if (activity.findViewById(android.R.id.content) instanceof ViewGroup content && content.getChildAt(0) instanceof WebView webView) {
            System.out.println("Web view URL: " + shadowOf(webView).getLastLoadedUrl());
            return null;
        }
        return activity;
    }

    private static void answer(AlertDialog dialog) {
        System.out.println("Dialog: " + shadowOf(dialog).getTitle() + (android.text.TextUtils.isEmpty(shadowOf(dialog).getMessage()) ? "" : " - " + shadowOf(dialog).getMessage()));
        Button choice = null;
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null && button.getVisibility() == android.view.View.VISIBLE) {
                System.out.println("  [" + button.getText() + "]");
                if (choice == null || button.getText().toString().equalsIgnoreCase(option("press", ""))) {
                    choice = button;
                }
            }
        }
        System.out.println("Pressed: " + choice.getText());
        choice.performClick();
    }
}
