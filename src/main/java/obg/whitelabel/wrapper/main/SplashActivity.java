/*
 * Keeps the system splash screen up while remote config loads. Then it picks a working backend
 * base URL, checks for app updates and either prompts for an update or moves on to
 * WebViewActivity, finishing itself. onRemoteConfigFetched starts the chain. After SPLASH_DURATION
 * it applies the stored WORKING_URL and runs the update check. Each failed check rewrites the
 * endpoints to the next backup base URL from config. The endpoint strings captured in onCreate,
 * firebaseBackupUrlTriedCount and the update flags are shared by these callbacks and the dialog
 * listeners, all on the main thread.
 */
package obg.whitelabel.wrapper.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

import e6.i_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import obg.appconfiguration.listener.UpdateListener;
import obg.appconfiguration.remoteconfig.RemoteConfigFetchListener;
import obg.appconfiguration.remoteconfig.RemoteConfigService;
import obg.appconfiguration.service.AppConfigurationService;
import obg.common.core.configuration.ConfigurationService;
import obg.common.core.download.AppDownloader;
import obg.common.core.expressions.ExpressionFactory;
import obg.common.core.locale.LocaleService;
import obg.common.core.networking.NetworkFactory;
import obg.common.ui.activity.BaseActivity;
import obg.common.ui.dialog.DialogButtonListener;
import obg.common.ui.dialog.DialogFactory;
import obg.tracking.appsflyer.AppsflyerTracker;
import obg.whitelabel.wrapper.R;
import obg.whitelabel.wrapper.databinding.ActivitySplashBinding;
import obg.whitelabel.wrapper.ioc.WrapperWhitelabelDependencyProvider;
import obg.whitelabel.wrapper.util.PermissionUtil;
import obg.whitelabel.wrapper.widget.WidgetContent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashActivity extends BaseActivity implements WidgetContent, RemoteConfigFetchListener
{

    // log
    private static final Logger log = LoggerFactory.getLogger(SplashActivity.class);

    // constants
    private final String WIDGET_OPEN_EVENT = "Recently_Played_Widget";

    // constants
    private final int SPLASH_DURATION = 1 * 1000;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only reacts to this
     * value.
     */
    private final int EXTERNAL_STORAGE_REQUEST = 112;

    /**
     * SharedPreferences key for the last base URL that answered, reused on the next launch by
     * useWorkingURLIfPresent.
     */
    private final String WORKING_URL = "WORKING_URL";
    private final int CONNECT_TIMEOUT = 5000;
    private final int READ_TIMEOUT = 5000;
    private final String IS_NOTIFICATION_DIALOG_SHOWN = "IS_NOTIFICATION_DIALOG_SHOWN";

    // utility
    AppDownloader appDownloader;

    // binding
    private ActivitySplashBinding binding;

    // shared preferences
    SharedPreferences sharedPreferences;

    LocaleService localeService;
    ConfigurationService configurationService;
    NetworkFactory networkFactory;
    ExpressionFactory expressionFactory;
    AppConfigurationService appConfigurationService;
    DialogFactory dialogFactory;
    /**
     * Index of the next entry in getFirebaseRCBaseUrls to try. It is advanced by
     * returnNextURLToCheckConnection and once by useWorkingURLIfPresent when a stored URL is
     * applied.
     */
    private int firebaseBackupUrlTriedCount;

    /**
     * The two endpoints and their base are captured once in onCreate. applyAnotherBaseURL always
     * replaces from these originals, so repeated failovers never stack replacements.
     */
    private String apiEndpointURL;
    private String webEndpointURL;
    private String appConfigBaseURL;

    /**
     * Set only by the mandatory-update callback. It decides whether the secondary button exits and
     * which prompt is shown again after the permission request.
     */
    private boolean isUpdateMandatory;
    private String updateUrl;

    /**
     * Latches after the first accepted download so further primary-button taps do nothing.
     */
    private boolean hasAcceptedUpdate;

    // feature
    RemoteConfigService remoteConfigService;

    // tracking
    AppsflyerTracker appsflyerTracker;

    private SplashScreen splashScreen;

    public SplashActivity()
    {
        // Injection runs in the constructor, before onCreate, so every field is ready for the
        // lifecycle callbacks. It throws if the component was never set on
        // WrapperWhitelabelDependencyProvider.
        WrapperWhitelabelDependencyProvider.get().inject(this);
    }

    /**
     * Swaps the original base inside both endpoints. With base "A", api endpoint "A/api" and
     * baseURL "B", the result is "B/api". The new value then goes to Retrofit and to the
     * configuration service, so later requests and the web view use it.
     */
    private void applyAnotherBaseURL(String baseURL)
    {
        String newWebEndpointURL = this.webEndpointURL.replace(this.appConfigBaseURL, baseURL);
        String newApiEndpointURL = this.apiEndpointURL.replace(this.appConfigBaseURL, baseURL);


        this.networkFactory.updateRetrofitApiUrl(newApiEndpointURL);
        this.configurationService.setWebURL(newWebEndpointURL);
        this.configurationService.setApiURL(newApiEndpointURL);
    }

    private void checkForUpdates()
    {
        // run starts the check. Exactly one callback below decides the next screen; every outcome
        // except a failure first records the current base URL as working.
        this.appConfigurationService.checkForUpdates().listener(new UpdateListener()
        {
            @Override
            public void onMandatoryUpdateAvailable(String downloadUrl)
            {
                persistWorkingURLFromMultipleURLsArray();
                isUpdateMandatory = true;
                updateUrl = downloadUrl;
                // Records the download URL before prompting, because the primary button reads
                // updateUrl and isUpdateMandatory.
                promptMandatoryUpdate();

            }

            @Override
            public void onNoUpdateAvailable()
            {
                persistWorkingURLFromMultipleURLsArray();
                showWebView();
            }

            @Override
            public void onOptionalUpdateAvailable(String downloadUrl)
            {
                persistWorkingURLFromMultipleURLsArray();
                updateUrl = downloadUrl;
                promptOptionalUpdate();

            }

            @Override
            public void onUpdateCheckingFailed()
            {
                log.error("Update checking failed");
                try
                {
                    // On failure, the next backup base is applied and the check runs again. This
                    // repeats per failure until returnNextURLToCheckConnection gives null, and
                    // then the app continues to the web view without an update decision.
                    String baseURL = returnNextURLToCheckConnection();
                    if(baseURL != null)
                    {
                        applyAnotherBaseURL(baseURL);
                        checkForUpdates();
                    }
                    else
                    {
                        showWebView();
                    }
                }
                catch (Exception e)
                {
                    onUpdateCheckingFailed();
                }
            }

            @Override
            public void onVersionNotFound()
            {
                persistWorkingURLFromMultipleURLsArray();
                log.error("Version was not found");
                showWebView();
            }

        }).run();
    }

    private void checkURLConnection()
    {
        new Thread(new Runnable() {
            public void run()
            {
                String workingURL = sharedPreferences.getString(WORKING_URL, null); // get the base url from shared preferences
                final String finalURL; // new base url that is working

                HttpURLConnection connection = null;

                while (workingURL != null)
                {
                    boolean isSuccessful = false;
                    try
                    {
                        if(connection != null)
                        {
                            connection.disconnect();
                            connection = null;
                        }

                        URL url = new URL(workingURL);
                        connection = (HttpURLConnection) url.openConnection();
                    }
                    catch(IOException e)
                    {
                        workingURL = returnNextURLToCheckConnection();
                        continue;
                    }

                    try
                    {
                        connection.setConnectTimeout(CONNECT_TIMEOUT);
                        connection.setReadTimeout(READ_TIMEOUT);
                        int statusCode = connection.getResponseCode();

                        if(200 <= statusCode && statusCode <= 399) // check http response code
                        {
                            isSuccessful = true;
                            break;
                        }
                    }
                    catch (IOException ignore) { }

                    if(!isSuccessful && ((workingURL = returnNextURLToCheckConnection()) != null))
                    {
                        continue;
                    }
                    else
                    {
                        break;
                    }
                }

                if(connection != null)
                {
                    connection.disconnect();
                }

                finalURL = workingURL;

                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        if(finalURL != null)
                        {
                            applyAnotherBaseURL(finalURL);
                            persistWorkingURLFromMultipleURLsArray();
                        }

                        showWebView();
                    }
                });
            }
        }).start();
    }

    @Override
    public String getWidgetGameUrl()
    {
        // Set by the home-screen widget. It is null on a normal launch, which is what
        // isOpenedFromWidget tests.
        return getIntent().getStringExtra("EXTRA_GAME_URL");
    }

    @Override
    public boolean isOpenedFromWidget()
    {
        return getWidgetGameUrl() != null;
    }

    /**
     * On API 23 and above, asks for storage permission when it is missing and returns false at
     * once. The user's answer arrives later in onRequestPermissionsResult. Older versions always
     * return true.
     */
    private boolean isPermissionsAreAccepted()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {

            // check permissions for android 6 or higher
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};

            if(!PermissionUtil.hasPermissions(this, permissions))
            {
                ActivityCompat.requestPermissions(this, permissions, EXTERNAL_STORAGE_REQUEST);
                return false;
            }
        }

        return true;
    }

    /**
     * Derives the base from whatever api endpoint is now configured, possibly a backup, and writes
     * it only when it is non-null and differs from the stored value.
     */
    private void persistWorkingURLFromMultipleURLsArray()
    {
        String sharedPrefBaseURL = this.sharedPreferences.getString(WORKING_URL, null);
        String apiEndpoint = this.configurationService.getConfig().getApiEndpoint();
        String newBaseURL = this.configurationService.getBaseUrl(apiEndpoint);

        if(newBaseURL != null && !newBaseURL.equals(sharedPrefBaseURL))
        {
            this.sharedPreferences.edit().putString(WORKING_URL, newBaseURL).apply();
        }
    }

    /**
     * Triggers the update flow by prompting the user with a mandatory update dialog.
     */
    private void promptMandatoryUpdate()
    {
        // Releases the splash screen, which onCreate held open, so the dialog becomes visible.
        splashScreen.setKeepOnScreenCondition(() -> false);

        this.dialogFactory
                .createCustomDialog(this)
                .addTitle(getString(R.string.update_mandatory_available))
                .addMessage(getString(R.string.update_mandatory_message))
                .addPrimaryButton(getString(R.string.update_download), downloadDialogPrimaryListener)
                .addSecondaryButton(getString(R.string.update_mandatory_close), this.downloadDialogSecondaryListener)
                .setMandatory(true)
                .show();
    }

    /**
     * Triggers the update flow by prompting the user with an optional update dialog.
     */
    private void promptOptionalUpdate()
    {
        // Same release as the mandatory prompt; without it the dialog would stay hidden behind the
        // splash.
        splashScreen.setKeepOnScreenCondition(() -> false);

        this.dialogFactory
                .createCustomDialog(this)
                .addTitle(getString(R.string.update_available))
                .addPrimaryButton(getString(R.string.update_download), downloadDialogPrimaryListener)
                .addSecondaryButton(getString(R.string.update_not_now), this.downloadDialogSecondaryListener)
                .setMandatory(true)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Handle the splash screen transition.
        splashScreen = SplashScreen.installSplashScreen(this);

        super.onCreate(savedInstanceState);

        // binding
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);

        // The splash stays on screen until a prompt releases it or the activity finishes in
        // showWebView.
        splashScreen.setKeepOnScreenCondition(() -> true);

        // The listener is registered before the fetch starts so that a fetch finishing immediately
        // still reaches onRemoteConfigFetched.
        this.remoteConfigService.addRemoteConfigFetchListener(this);
        this.remoteConfigService.getRemoteConfig(this);

        // These originals feed applyAnotherBaseURL and the first-run WORKING_URL value.
        this.apiEndpointURL = this.configurationService.getConfig().getApiEndpoint();
        this.webEndpointURL = this.configurationService.getConfig().getWebEndpoint();

        this.appConfigBaseURL = this.configurationService.getBaseUrl(this.apiEndpointURL);

        // notifications
        if(i_2.s != null)
        {
            i_2.o(SplashActivity.class.getSimpleName());
        }

        // notifications
        if((i_2.s != null) && !sharedPreferences.getBoolean(IS_NOTIFICATION_DIALOG_SHOWN, false))
        {
            i_2.s.a0(false);
        }
    }

    @Override
    public void onDestroy()
    {
        // Unregisters so that a fetch finishing after destruction no longer calls back into this
        // activity.
        this.remoteConfigService.removeRemoteConfigFetchListener(this);

        super.onDestroy();
    }

    @Override
    public void onRemoteConfigFetched()
    {
        // Starts the delayed URL and update flow. Unregistering afterwards keeps a later fetch
        // from starting a second update check.
        startCheckForUpdates();

        if(this.configurationService.getConfig().isAppsflyerTrackingEnabled())
        {
            this.appsflyerTracker.setup();
        }

        this.remoteConfigService.removeRemoteConfigFetchListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The prompt is shown again whether or not permission was granted. Pressing download then
        // re-checks the permission and asks again if it is still missing.
        switch(requestCode)
        {
            case EXTERNAL_STORAGE_REQUEST:
            {
                if(isUpdateMandatory)
                {
                    promptMandatoryUpdate();
                }
                else
                {
                    promptOptionalUpdate();
                }

                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Finishing when the activity leaves the foreground keeps the splash off the back stack,
        // so returning to the app does not show it again.
        finish();
    }

    /**
     * Returns the entry at firebaseBackupUrlTriedCount and advances the counter. It gives null
     * when there is no array, when the list is used up, or when that entry is null or empty. For
     * ["A", "", "C"] starting at 0, calls return "A", then null with the counter at 2.
     */
    private String returnNextURLToCheckConnection()
    {
        String[] urls = this.configurationService.getConfig().getFirebaseRCBaseUrls();

        if(urls == null)
        {
            return null;
        }

        if(this.firebaseBackupUrlTriedCount < urls.length)
        {
            String url = urls[this.firebaseBackupUrlTriedCount];

            this.firebaseBackupUrlTriedCount++;

            if((url != null) && !url.isEmpty())
            {
                return url;
            }
        }

        return null;
    }

    private void showWebView()
    {

        // The analytics event is logged only for widget launches.
        if(isOpenedFromWidget())
        {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.logEvent(WIDGET_OPEN_EVENT, null);
        }

        Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);

        // Forwards the widget game URL, or null on a normal launch, so WebViewActivity can open
        // that game.
        intent.putExtra("EXTRA_GAME_URL", this.getWidgetGameUrl());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // Disables the transition together with FLAG_ACTIVITY_NO_ANIMATION. finish then drops the
        // splash from the back stack.
        overridePendingTransition(0, 0);
        finish();
    }

    private void startCheckForUpdates()
    {
        // Posts to the main thread after SPLASH_DURATION, which is 1000 ms. The isFinishing check
        // skips the work if the user left during the wait.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(isFinishing())
                {
                    return;
                }

                useWorkingURLIfPresent();
                checkForUpdates();
            }
        }, SPLASH_DURATION);
    }

    private void useWorkingURLIfPresent()
    {
        // On first run the original base is stored and the endpoints stay as configured. Later
        // runs apply the stored base and move the counter past index 0, so a failover starts at
        // the second backup entry.
        String workingURL = sharedPreferences.getString(WORKING_URL, null);

        if(workingURL == null)
        {
            sharedPreferences.edit().putString(WORKING_URL, this.appConfigBaseURL).apply();
            return;
        }

        applyAnotherBaseURL(workingURL);
        this.firebaseBackupUrlTriedCount++;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        // Consumes every touch so taps on the splash have no effect.
        return true;
    }

    // create custom dialog listeners
    private DialogButtonListener downloadDialogPrimaryListener = new DialogButtonListener()
    {
        @Override
        public void onButtonClick(Dialog dialog)
        {
            // Reads the app name as the download title. When permission is still missing, only the
            // dismiss below runs and the permission result shows the prompt again.
            if(!hasAcceptedUpdate)
            {
                String title = configurationService.getConfig().getAppName();
                String message = getString(R.string.update_downloading);

                if(isPermissionsAreAccepted())
                {
                    hasAcceptedUpdate = true;

                    if(!isUpdateMandatory)
                    {
                        // Optional update: the download starts in the background while the user
                        // continues straight to the web view.
                        appDownloader.downloadAndOpen(getApplicationContext(), updateUrl, title, message);
                        Toast.makeText(SplashActivity.this, getString(R.string.update_downloading), Toast.LENGTH_LONG).show();

                        dialog.dismiss();

                        showWebView();
                        return;
                    }
                    else
                    {
                        // Mandatory update: the download starts but the app stays on the splash,
                        // and the dismiss below leaves no way forward.
                        appDownloader.downloadAndOpen(getApplicationContext(), updateUrl, title, message);
                        Toast.makeText(SplashActivity.this, getString(R.string.update_downloading), Toast.LENGTH_LONG).show();
                    }
                }
                dialog.dismiss();
            }
        }
    };

    private DialogButtonListener downloadDialogSecondaryListener = new DialogButtonListener()
    {
        @Override
        public void onButtonClick(Dialog dialog)
        {
            // For a mandatory update the close button leaves the app. For an optional one, "not
            // now" continues to the web view.
            dialog.dismiss();

            if(isUpdateMandatory)
            {
                // exit the app
                finish();
            }
            else
            {
                // show web view
                showWebView();
            }
        }
    };
}
