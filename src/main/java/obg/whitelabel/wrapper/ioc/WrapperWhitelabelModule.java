/*
 * Supplies framework objects to the root component: the process-wide CookieManager, the input
 * method service from the given context, and a new WebFileUploadService on every call.
 */
package obg.whitelabel.wrapper.ioc;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;

import obg.whitelabel.wrapper.service.fileupload.WebFileUploadService;

public class WrapperWhitelabelModule {
    private final Context context;

    public WrapperWhitelabelModule(Context context) {
        this.context = context;
    }

    CookieManager provideCookieManager() {
        return CookieManager.getInstance();
    }

    InputMethodManager provideInputMethodManager() {
        // The root component builds this module with the Application, so the service comes from
        // the application context.
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    WebFileUploadService provideWebFileUploadService() {
        return new WebFileUploadService();
    }
}
