/*
 * Tests the web view screen: which URL it loads, how files picked through the system chooser reach
 * the page, and how opening the login path goes through LoginActivity and back. One activity is
 * built with no extras and one with a game URL, and results are delivered by hand with
 * Robolectric's receiveResult.
 */
package obg.whitelabel.wrapper.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import obg.whitelabel.wrapper.AppDriver;
import obg.whitelabel.wrapper.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void showsWebEndpointOrGameUrlAndUploadsChosenFiles() throws Exception {
        AppDriver driver = new AppDriver();
        // The server is stopped at once; the test uses only its base URL, on which the configured
        // web endpoint is built.
        driver.server.stop();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView webView = AppDriver.webView(activity);
        assertEquals(driver.server.getBaseUrl() + "/web/", shadowOf(webView).getLastLoadedUrl());

        Uri[][] chosen = new Uri[1][];
        // These are minimal chooser parameters whose createIntent asks for content of any type;
        // the callback stores what the page would receive.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> chosen[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        });
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Uri file = Uri.parse("content://files/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        // A RESULT_OK answer carrying one data URI reaches the callback as a one-element array.
        assertArrayEquals(new Uri[] {file}, chosen[0]);

        Intent game = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("EXTRA_GAME_URL", "http://localhost/game/7");
        activity = Robolectric.buildActivity(WebViewActivity.class, game).setup().get();
        webView = AppDriver.webView(activity);
        assertEquals("http://localhost/game/7", shadowOf(webView).getLastLoadedUrl());

        // The page's login page opens the login screen; logging in there shows the lobby.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/game/8"));
        // Only the login path on the configured web host is taken over (true); other pages load
        // normally (false).
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, driver.server.getBaseUrl() + "/web/login"));
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A RESULT_OK from login, even without data, makes the web view load the web endpoint
        // again.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(driver.server.getBaseUrl() + "/web/", shadowOf(webView).getLastLoadedUrl());
    }
}
