package obg.whitelabel.wrapper.ioc;

import obg.whitelabel.wrapper.main.SplashActivity;
import obg.whitelabel.wrapper.main.WebViewActivity;

public interface WrapperWhitelabelComponent {
    void inject(SplashActivity splashActivity);

    void inject(WebViewActivity webViewActivity);
}
