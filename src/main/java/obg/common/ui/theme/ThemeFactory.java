/*
 * An empty type that the root component creates once and injects into activities.
 */
package obg.common.ui.theme;

public class ThemeFactory {
}
