package obg.whitelabel.wrapper.ioc;

import android.webkit.CookieManager;

public final class WrapperWhitelabelModule_ProvideCookieManagerFactory implements m6.a_2 {
    private final WrapperWhitelabelModule module;

    public WrapperWhitelabelModule_ProvideCookieManagerFactory(WrapperWhitelabelModule module) {
        this.module = module;
    }

    public static WrapperWhitelabelModule_ProvideCookieManagerFactory create(WrapperWhitelabelModule module) {
        return new WrapperWhitelabelModule_ProvideCookieManagerFactory(module);
    }

    public static CookieManager provideCookieManager(WrapperWhitelabelModule module) {
        return d6.b_2.c(module.provideCookieManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CookieManager get() {
        return provideCookieManager(module);
    }
}
