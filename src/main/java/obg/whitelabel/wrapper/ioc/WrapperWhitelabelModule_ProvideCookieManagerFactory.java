/*
 * Dagger factory that supplies a CookieManager by delegating to
 * WrapperWhitelabelModule.provideCookieManager; both get and the static provideCookieManager ask
 * the module again on every call, with no caching here.
 */
package obg.whitelabel.wrapper.ioc;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.webkit.CookieManager;

public final class WrapperWhitelabelModule_ProvideCookieManagerFactory implements Provider<CookieManager> {
    private final WrapperWhitelabelModule module;

    public WrapperWhitelabelModule_ProvideCookieManagerFactory(WrapperWhitelabelModule module) {
        this.module = module;
    }

    public static WrapperWhitelabelModule_ProvideCookieManagerFactory create(WrapperWhitelabelModule module) {
        return new WrapperWhitelabelModule_ProvideCookieManagerFactory(module);
    }

    public static CookieManager provideCookieManager(WrapperWhitelabelModule module) {
        // checkNotNull turns a null from the module into a NullPointerException carrying this
        // message, so consumers never receive a null CookieManager.
        return Preconditions.checkNotNull(module.provideCookieManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CookieManager get() {
        return provideCookieManager(module);
    }
}
