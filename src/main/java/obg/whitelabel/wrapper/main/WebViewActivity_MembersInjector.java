/*
 * Static setters that write each dependency straight into WebViewActivity's package-private
 * fields; they keep no state and may run in any order.
 */
package obg.whitelabel.wrapper.main;

import android.webkit.CookieManager;

import obg.common.core.configuration.ConfigurationService;
import obg.whitelabel.wrapper.service.fileupload.WebFileUploadService;

public final class WebViewActivity_MembersInjector {
    /**
     * Has to run before onCreate, which calls the cookie manager straight away.
     */
    public static void injectCookieManager(WebViewActivity instance, CookieManager cookieManager) {
        instance.cookieManager = cookieManager;
    }

    public static void injectWebFileUploadService(WebViewActivity instance, WebFileUploadService webFileUploadService) {
        instance.webFileUploadService = webFileUploadService;
    }

    public static void injectConfigurationService(WebViewActivity instance, ConfigurationService configurationService) {
        instance.configurationService = configurationService;
    }
}
