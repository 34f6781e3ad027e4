/*
 * Injection entry points for the wrapper's three activities; the root component implements this
 * together with the login module's component.
 */
package obg.whitelabel.wrapper.ioc;

import obg.whitelabel.wrapper.login.LoginActivity;
import obg.whitelabel.wrapper.main.SplashActivity;
import obg.whitelabel.wrapper.main.WebViewActivity;

public interface WrapperWhitelabelComponent {
    void inject(SplashActivity splashActivity);

    void inject(LoginActivity loginActivity);

    void inject(WebViewActivity webViewActivity);
}
