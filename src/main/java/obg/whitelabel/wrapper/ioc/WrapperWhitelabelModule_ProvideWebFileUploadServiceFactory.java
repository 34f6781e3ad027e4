package obg.whitelabel.wrapper.ioc;

import obg.whitelabel.wrapper.service.fileupload.WebFileUploadService;

public final class WrapperWhitelabelModule_ProvideWebFileUploadServiceFactory implements m6.a_2 {
    private final WrapperWhitelabelModule module;

    public WrapperWhitelabelModule_ProvideWebFileUploadServiceFactory(WrapperWhitelabelModule module) {
        this.module = module;
    }

    public static WrapperWhitelabelModule_ProvideWebFileUploadServiceFactory create(WrapperWhitelabelModule module) {
        return new WrapperWhitelabelModule_ProvideWebFileUploadServiceFactory(module);
    }

    public static WebFileUploadService provideWebFileUploadService(WrapperWhitelabelModule module) {
        return d6.b_2.c(module.provideWebFileUploadService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WebFileUploadService get() {
        return provideWebFileUploadService(module);
    }
}
