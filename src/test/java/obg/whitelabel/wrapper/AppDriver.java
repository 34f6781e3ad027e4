/*
 * Gives each test an API server and a configuration aimed at it. It also offers static helpers
 * that step the main looper until a started activity, a showing dialog or any other awaited value
 * appears. The constructor must run before the app makes network calls, since it is what sets the
 * server's URLs. The helpers rely on Robolectric's looper and dialog shadows.
 */
package obg.whitelabel.wrapper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;
import java.util.Map;
import java.util.function.Supplier;

import apiserver.ApiServer;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import obg.common.core.configuration.ConfigurationService;
import obg.whitelabel.wrapper.ioc.WrapperWhitelabelDependencyProvider;
import obg.whitelabel.wrapper.ioc.WrapperWhitelabelRootComponent;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the stand-in API server, points the app's config at it and drives the main looper, for
 * the tests and the start command.
 */
public class AppDriver {
    public static final String APP = "obg.whitelabel.wrapper";
    public final ApiServer server;
    /**
     * Taken from the app's root component, the same place the tests get the services they call.
     */
    public final ConfigurationService configurationService =
            ((WrapperWhitelabelRootComponent) WrapperWhitelabelDependencyProvider.get()).configurationService();

    public AppDriver() throws Exception {
        server = new ApiServer();
        configurationService.setApiURL(server.getBaseUrl() + "/api/");
        configurationService.setWebURL(server.getBaseUrl() + "/web/");
        // Resets the backup base URLs default on each construction, so a value set by an earlier
        // test does not carry over.
        setBackupBaseUrls("");
    }

    public static void setBackupBaseUrls(String urls) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("backup_base_urls", urls));
    }

    /**
     * Runs the main looper, as time passes, until supplier gives a value.
     */
    public static <T> T await(Supplier<T> supplier) throws InterruptedException {
        // Runs up to 300 rounds, each advancing the looper clock by 100 ms and sleeping 10 ms of
        // real time. That gives about 30 simulated seconds before fail throws, which makes the
        // null return unreachable.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = supplier.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        fail("Nothing happened");
        return null;
    }

    /**
     * The web view that WebViewActivity shows as its content.
     */
    public static WebView webView(Activity activity) {
        // Works because WebViewActivity passes its WebView to setContentView, which makes it the
        // content frame's only child.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static Intent awaitStartedActivity() throws InterruptedException {
        // getNextStartedActivity hands out and removes the oldest started intent and returns null
        // while none is queued, which keeps await waiting.
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    public static AlertDialog awaitDialog() throws InterruptedException {
        return await(() -> {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog : null;
        });
    }
}
