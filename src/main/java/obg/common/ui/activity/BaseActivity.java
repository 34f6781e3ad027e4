/*
 * Abstract activity base holding a ThemeFactory and SharedPreferences for subclasses.
 * BaseActivity_MembersInjector assigns both, so they are null until it has run.
 */
package obg.common.ui.activity;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import obg.common.ui.theme.ThemeFactory;

public abstract class BaseActivity extends AppCompatActivity {
    protected ThemeFactory themeFactory;
    protected SharedPreferences sharedPreferences;
}
