/*
 * Shows a single TextView whose text is the privacy-policy string formatted with the "username"
 * and "jurisdiction" arguments, in that order.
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
 * Accepting the policy is not part of this code: the screen shows for whom and which policy.
 */
public class UpdatePrivacyPolicyFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        // requireArguments throws when no bundle was set, and a missing key is formatted as
        // "null".
        view.setText(getString(R.string.customer_privacy_policy_update, requireArguments().getString("username"),
                requireArguments().getString("jurisdiction")));
        return view;
    }
}
