/*
 * Dagger factory that supplies a WebFileUploadService by delegating to
 * WrapperWhitelabelModule.provideWebFileUploadService; create only wraps the module, and every get
 * call goes through the static helper, which asks the module again each time.
 */
package obg.whitelabel.wrapper.ioc;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import obg.whitelabel.wrapper.service.fileupload.WebFileUploadService;

public final class WrapperWhitelabelModule_ProvideWebFileUploadServiceFactory implements Provider<WebFileUploadService> {
    private final WrapperWhitelabelModule module;

    public WrapperWhitelabelModule_ProvideWebFileUploadServiceFactory(WrapperWhitelabelModule module) {
        this.module = module;
    }

    public static WrapperWhitelabelModule_ProvideWebFileUploadServiceFactory create(WrapperWhitelabelModule module) {
        return new WrapperWhitelabelModule_ProvideWebFileUploadServiceFactory(module);
    }

    public static WebFileUploadService provideWebFileUploadService(WrapperWhitelabelModule module) {
        // checkNotNull rejects a null service with a NullPointerException carrying this message,
        // so injection sites can rely on a non-null WebFileUploadService.
        return Preconditions.checkNotNull(module.provideWebFileUploadService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WebFileUploadService get() {
        return provideWebFileUploadService(module);
    }
}
