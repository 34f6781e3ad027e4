/*
 * Builds the single root component when the process starts and registers it with both providers,
 * so the app and the login module share one set of services. This must happen before any class
 * that reads a provider runs.
 */
package obg.whitelabel.wrapper;

import android.app.Application;

import obg.customer.login.ui.ioc.CustomerLoginUiDependencyProvider;
import obg.whitelabel.wrapper.ioc.WrapperWhitelabelDependencyProvider;
import obg.whitelabel.wrapper.ioc.WrapperWhitelabelRootComponent;

public class WrapperApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        WrapperWhitelabelRootComponent component = new WrapperWhitelabelRootComponent(this);
        WrapperWhitelabelDependencyProvider.set(component);
        CustomerLoginUiDependencyProvider.set(component);
    }
}
