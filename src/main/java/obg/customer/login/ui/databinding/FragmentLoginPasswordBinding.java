/*
 * Inflates the login-password layout and looks up each view once, so callers reach the views as
 * fields; the nested notification view gets its own binding. inflate is the only way to build one.
 * setViewModel copies the model's e-mail and password into the two text fields in one direction
 * only: nothing here carries edits from the fields back to the model.
 */
package obg.customer.login.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.global.ui.view.ImeBackEditText;
import com.google.android.material.textfield.TextInputLayout;

import obg.common.ui.view.ThemedLoadingButton;
import obg.customer.login.ui.R;
import obg.customer.login.ui.viewmodel.PasswordViewModel;

/**
 * Binding of layout/fragment_login_password, as data binding would generate it.
 */
public class FragmentLoginPasswordBinding {
    private final View root;
    public final NotificationBinding notification;
    public final View passwordContainer;
    public final TextInputLayout emailInputLayout;
    public final ImeBackEditText email;
    public final TextInputLayout passwordInputLayout;
    public final ImeBackEditText password;
    public final ThemedLoadingButton loginButton;
    public final View forgotPasswordButton;
    public final View signUpFooter;
    public final View signUpButton;

    private FragmentLoginPasswordBinding(View root) {
        this.root = root;
        // findViewById returns null for an id it cannot find, and NotificationBinding would then
        // throw on its own lookup, so the layout must include the notification view.
        notification = new NotificationBinding(root.findViewById(R.id.notification));
        passwordContainer = root.findViewById(R.id.password_container);
        emailInputLayout = root.findViewById(R.id.email_input_layout);
        email = root.findViewById(R.id.email);
        passwordInputLayout = root.findViewById(R.id.password_input_layout);
        password = root.findViewById(R.id.password);
        loginButton = root.findViewById(R.id.login_button);
        forgotPasswordButton = root.findViewById(R.id.forgot_password_button);
        signUpFooter = root.findViewById(R.id.sign_up_footer);
        signUpButton = root.findViewById(R.id.sign_up_button);
    }

    /**
     * As with LayoutInflater.inflate, when attachToParent is true the returned view is the parent,
     * and every lookup then searches the parent.
     */
    public static FragmentLoginPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentLoginPasswordBinding(inflater.inflate(R.layout.fragment_login_password, parent, attachToParent));
    }

    /**
     * Calling this again overwrites whatever the user has typed into both fields.
     */
    public void setViewModel(PasswordViewModel viewModel) {
        email.setText(viewModel.getEmail());
        password.setText(viewModel.getPassword());
    }

    public View getRoot() {
        return root;
    }
}
