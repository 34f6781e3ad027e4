/*
 * Declares d_2, an empty final class with no fields or methods.
 */
package obg.whitelabel.wrapper.ioc;

public final class d_2 {}
