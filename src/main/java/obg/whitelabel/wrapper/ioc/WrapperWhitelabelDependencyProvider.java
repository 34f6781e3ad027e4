/*
 * Holds one process-wide WrapperWhitelabelComponent in a static field: set stores it, and get
 * returns it or throws NullPointerException with a hint when set was never called first.
 */
package obg.whitelabel.wrapper.ioc;

import java.util.Objects;

public class WrapperWhitelabelDependencyProvider {
    private static WrapperWhitelabelComponent wrapperWhitelabelComponent;

    public static WrapperWhitelabelComponent get() {
        return Objects.requireNonNull(wrapperWhitelabelComponent, "The WrapperWhitelabelComponent was never instantiated. The module WrapperWhitelabelModule might not be listed in the @Root annotation.");
    }

    public static void set(WrapperWhitelabelComponent wrapperWhitelabelComponent) {
        WrapperWhitelabelDependencyProvider.wrapperWhitelabelComponent = wrapperWhitelabelComponent;
    }
}
