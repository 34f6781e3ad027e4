/*
 * Tests the splash screen's version check, which asks the ApiServer for the app's version record
 * and then opens the web view, offers an optional update, forces a required one, or downloads the
 * APK once storage is allowed. launch registers a version record and builds a SplashActivity,
 * creating the AppDriver on first use so that several launches in one test share one server.
 * assertWebViewStarted waits for the next started activity and checks that it is WebViewActivity
 * with the expected game URL. Tests that skip launch create the driver themselves, because
 * tearDown stops its server.
 */
package obg.whitelabel.wrapper.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import apiserver.ApiServer;
import obg.whitelabel.wrapper.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The order matters, because a test reads the requested permission at index 1 as
     * READ_EXTERNAL_STORAGE.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private AppDriver driver;

    private SplashActivity launch(String latest, String minimum, String... released) throws Exception {
        if (driver == null) {
            driver = new AppDriver();
        }
        // Replaces any earlier record for the app, so each launch sees only the versions given
        // here.
        driver.server.addApp(AppDriver.APP, latest, minimum, released);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void assertWebViewStarted(String gameUrl) throws Exception {
        Intent intent = AppDriver.awaitStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(gameUrl, intent.getStringExtra("EXTRA_GAME_URL"));
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
    }

    @After
    public void tearDown() {
        driver.server.stop();
    }

    @Test
    public void launchesWebViewWhenUpToDate() throws Exception {
        driver = new AppDriver();
        driver.configurationService.getConfig().setAppsflyerTrackingEnabled(true);
        // Left within the splash second: the update check does not run afterwards.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop();
        // Two simulated seconds pass after the screen stopped; no stored WORKING_URL shows that no
        // check reached a server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(preferences().getString("WORKING_URL", null));
        // With latest and minimum both 1.0.0 the app goes straight to the web view, with no game
        // URL because the launch intent has none.
        launch("1.0.0", "1.0.0");
        assertWebViewStarted(null);
    }

    @Test
    public void optionalUpdateGoesOnOrDownloadsOnceStorageIsAllowed() throws Exception {
        // With latest 1.2.0 above minimum 1.0.0 the update is offered but not forced, and
        // declining still opens the web view.
        launch("1.2.0", "1.0.0");
        AlertDialog dialog = AppDriver.awaitDialog();
        assertEquals("A new version is available", shadowOf(dialog).getTitle().toString());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertWebViewStarted(null);

        SplashActivity splash = launch("1.2.0", "1.0.0");
        click(AppDriver.awaitDialog(), AlertDialog.BUTTON_POSITIVE);
        // Accepting first asks for storage permission. The result is fed back by hand with request
        // code 112 and both permissions granted, since Robolectric shows no permission prompt.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        splash.onRequestPermissionsResult(112, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        click(AppDriver.awaitDialog(), AlertDialog.BUTTON_POSITIVE);
        DownloadManager.Request request = downloads().getRequest(0);
        // The download URL comes from the server's record: base URL + /downloads/ + package +
        // -latest + .apk.
        assertEquals(driver.server.getBaseUrl() + "/downloads/" + AppDriver.APP + "-1.2.0.apk", shadowOf(request).getUri().toString());
        assertEquals("Casino", shadowOf(request).getTitle().toString());
        assertEquals("Downloading the new version…", ShadowToast.getTextOfLatestToast());
        assertWebViewStarted(null);
    }

    @Test
    public void mandatoryUpdateClosesOrDownloads() throws Exception {
        // Minimum 1.5.0 makes the update required; 1.0.0 is listed so that a request for that
        // version is answered rather than getting 404.
        SplashActivity splash = launch("2.0.0", "1.5.0", "1.0.0");
        AlertDialog dialog = AppDriver.awaitDialog();
        assertEquals("Update required", shadowOf(dialog).getTitle().toString());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());

        // Permission is granted beforehand, so accepting downloads at once with no permission
        // request or second dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        splash = launch("2.0.0", "1.5.0", "1.0.0");
        dialog = AppDriver.awaitDialog();
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, downloads().getRequestCount());
        assertFalse(dialog.isShowing());
        assertFalse(splash.isFinishing());
        // After the download starts, the splash screen stays open and starts nothing else.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unknownVersionAndWidgetGameUrlGoToWebView() throws Exception {
        // With no addApp, every version lookup answers 404, and the app is expected to continue to
        // the web view with the widget's game URL.
        driver = new AppDriver();
        Intent widget = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("EXTRA_GAME_URL", "http://localhost/game/7");
        Robolectric.buildActivity(SplashActivity.class, widget).setup();
        assertWebViewStarted("http://localhost/game/7");
    }

    @Test
    public void failedCheckTriesBackupBaseUrls() throws Exception {
        ApiServer dead = new ApiServer();
        dead.stop();
        driver = new AppDriver();
        String live = driver.server.getBaseUrl();
        // Both configured endpoints point at a stopped server. The backups are tried in order, the
        // dead one first and then the live one.
        AppDriver.setBackupBaseUrls(dead.getBaseUrl() + "," + live);
        driver.server.addApp(AppDriver.APP, "1.0.0", "1.0.0");
        driver.configurationService.setApiURL(dead.getBaseUrl() + "/api/");
        driver.configurationService.setWebURL(dead.getBaseUrl() + "/web/");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertWebViewStarted(null);
        // The live backup replaces the host of both endpoints, keeping /api/ and /web/, and is
        // stored as WORKING_URL.
        assertEquals(live + "/web/", driver.configurationService.getConfig().getWebEndpoint());
        assertEquals(live + "/api/", driver.configurationService.getConfig().getApiEndpoint());
        assertEquals(live, preferences().getString("WORKING_URL", null));

        // The stored working URL is used first at the next start; with no backup left the web view opens.
        driver.configurationService.setApiURL(dead.getBaseUrl() + "/api/");
        preferences().edit().putString("WORKING_URL", live).apply();
        // A record that now offers 1.1.0 makes the dialog appear only if the server was reached
        // through the stored URL.
        driver.server.addApp(AppDriver.APP, "1.1.0", "1.0.0");
        Robolectric.buildActivity(SplashActivity.class).setup();
        click(AppDriver.awaitDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertWebViewStarted(null);

        // With the only live server stopped, every URL fails and the splash screen still ends at
        // the web view.
        driver.server.stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertWebViewStarted(null);
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private static android.content.SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppDriver.APP, Context.MODE_PRIVATE);
    }
}
