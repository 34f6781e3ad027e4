/*
 * Static helpers that write BaseActivity's protected fields directly, which works because they
 * share its package. Each call replaces the previous value and must run before a subclass reads
 * the field.
 */
package obg.common.ui.activity;

import android.content.SharedPreferences;

import obg.common.ui.theme.ThemeFactory;

public final class BaseActivity_MembersInjector {
    public static void injectThemeFactory(BaseActivity instance, ThemeFactory themeFactory) {
        instance.themeFactory = themeFactory;
    }

    public static void injectSharedPreferences(BaseActivity instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
