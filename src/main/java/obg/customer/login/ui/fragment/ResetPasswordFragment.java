/*
 * Shows a single TextView whose text is the reset-password string formatted with the "extra_email"
 * argument.
 */
package obg.customer.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import obg.customer.login.ui.R;

/**
 * Resetting the password is not part of this code: the screen shows the e-mail it was given.
 */
public class ResetPasswordFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        // requireArguments throws when no bundle was set; a missing key gives null, which string
        // formatting prints as "null".
        view.setText(getString(R.string.customer_reset_password, requireArguments().getString("extra_email")));
        return view;
    }
}
