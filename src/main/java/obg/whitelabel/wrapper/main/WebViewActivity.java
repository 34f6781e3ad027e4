/*
 * Shows web content in a WebView built in code, with scripts, DOM storage and cookies (third-party
 * ones included) turned on. When a page navigates to the configured login path, LoginActivity
 * opens for a result instead, and a successful login reloads the web endpoint. File inputs go to
 * the upload service, which receives every activity result first, so both flows share
 * onActivityResult and are told apart by request code.
 */
package obg.whitelabel.wrapper.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import obg.common.core.configuration.ConfigurationService;
import obg.common.ui.activity.BaseActivity;
import obg.whitelabel.wrapper.ioc.WrapperWhitelabelDependencyProvider;
import obg.whitelabel.wrapper.login.LoginActivity;
import obg.whitelabel.wrapper.service.fileupload.WebFileUploadService;

public class WebViewActivity extends BaseActivity
{
    /**
     * Must differ from WebFileUploadService.FILE_CHOOSER_REQUEST (201), since both results arrive
     * in the same onActivityResult.
     */
    private static final int LOGIN_REQUEST = 301;

    CookieManager cookieManager;
    WebFileUploadService webFileUploadService;
    ConfigurationService configurationService;

    private WebView webView;

    public WebViewActivity()
    {
        WrapperWhitelabelDependencyProvider.get().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.webView = new WebView(this);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.cookieManager.setAcceptCookie(true);
        this.cookieManager.setAcceptThirdPartyCookies(this.webView, true);
        this.webView.setWebViewClient(new WebViewClient()
        {
            // The page's login page opens the app's own login screen instead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if (!configurationService.getConfig().getLoginPath().equals(Uri.parse(url).getPath()))
                {
                    return false;
                }
                // Returning true stops the WebView from loading the page, and the login screen
                // takes its place.
                startActivityForResult(new Intent(WebViewActivity.this, LoginActivity.class), LOGIN_REQUEST);
                return true;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params)
            {
                return webFileUploadService.showFileChooser(WebViewActivity.this, callback, params);
            }
        });
        setContentView(this.webView);

        // A game URL passed in the intent wins; without one, the configured web endpoint is
        // loaded.
        String gameUrl = getIntent().getStringExtra("EXTRA_GAME_URL");
        this.webView.loadUrl(gameUrl != null ? gameUrl : this.configurationService.getConfig().getWebEndpoint());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        this.webFileUploadService.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST && resultCode == RESULT_OK)
        {
            this.webView.loadUrl(this.configurationService.getConfig().getWebEndpoint());
        }
    }
}
