/*
 * Dagger factory that supplies an InputMethodManager by delegating to
 * WrapperWhitelabelModule.provideInputMethodManager; get and the static helper share one path and
 * ask the module again on every call, with no caching here.
 */
package obg.whitelabel.wrapper.ioc;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.view.inputmethod.InputMethodManager;

public final class WrapperWhitelabelModule_ProvideInputMethodManagerFactory implements Provider<InputMethodManager> {
    private final WrapperWhitelabelModule module;

    public WrapperWhitelabelModule_ProvideInputMethodManagerFactory(WrapperWhitelabelModule module) {
        this.module = module;
    }

    public static WrapperWhitelabelModule_ProvideInputMethodManagerFactory create(WrapperWhitelabelModule module) {
        return new WrapperWhitelabelModule_ProvideInputMethodManagerFactory(module);
    }

    public static InputMethodManager provideInputMethodManager(WrapperWhitelabelModule module) {
        // A null returned by the module fails here with a NullPointerException carrying this
        // message instead of reaching the injected field.
        return Preconditions.checkNotNull(module.provideInputMethodManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public InputMethodManager get() {
        return provideInputMethodManager(module);
    }
}
