/*
 * Hosts a one-page pager that shows LoginPasswordFragment and handles that page's listener calls.
 * Touch blocking switches a window flag on and off. Every goTo method ends the activity through
 * finish, which puts the step name and string extras into the result intent. The lobby path waits
 * for the given animation's duration first, while every other step finishes at once.
 */
package obg.customer.login.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import obg.authentication.model.request.Credentials;
import obg.authentication.model.request.LegacyCredentials;
import obg.authentication.model.response.TermsAndConditionsRequiredError;
import obg.authentication.model.response.TwoFactorAuthenticationObgErrorResponse;
import obg.customer.login.ui.R;
import obg.customer.login.ui.listener.LoginViewInteractionsListener;
import obg.customer.login.ui.model.LoginCredentials;

/**
 * Hosts the login pages. The screens after login (lobby, PIN set-up, terms, OTP, BankID, sign-up)
 * are not part of this module: it finishes its activity with RESULT_OK for the lobby, else with
 * RESULT_FIRST_USER and the step's name in EXTRA_STEP plus its data.
 */
public class LoginContainerFragment extends Fragment implements LoginViewInteractionsListener {
    /**
     * Result-extra key whose value is the step name, such as "OTP" or "SIGN_UP".
     */
    public static final String EXTRA_STEP = "login_step";
    private ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A pager built in code needs an id set by hand: FragmentPagerAdapter tags its child
        // fragments with the container's id and finds restored pages by that id.
        pager = new ViewPager(requireContext());
        pager.setId(R.id.login_pager);
        // Only the visible page reaches resumed; with one page, that is always the password
        // fragment.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // The adapter calls getItem only when it holds no fragment for the position, so a
                // restored fragment is reused rather than built again.
                return new LoginPasswordFragment();
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
        return pager;
    }

    /**
     * data must have an even length and is read as key, value pairs. For example, ("username", u,
     * "password", p) gives two extras besides the step name.
     */
    private void finish(int resultCode, String step, String... data) {
        Intent result = new Intent().putExtra(EXTRA_STEP, step);
        for (int i = 0; i < data.length; i += 2) {
            result.putExtra(data[i], data[i + 1]);
        }
        // The result is set before finish so the calling activity receives it.
        requireActivity().setResult(resultCode, result);
        requireActivity().finish();
    }

    @Override
    public void disableTouchOnLoading(boolean disableTouch) {
        if (disableTouch) {
            // While the flag is set the window ignores every touch, so each loading phase must end
            // with enableTouch or disableTouchOnLoading(false).
            requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void enableTouch() {
        disableTouchOnLoading(false);
    }

    @Override
    public void goToTab(int tab) {
        // pager is assigned in onCreateView; this call and updatePagerAdapter throw if they run
        // before it.
        pager.setCurrentItem(tab);
    }

    @Override
    public void updatePagerAdapter() {
        pager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void goToLobby(Animation animation) {
        // Posted on the pager so the animation can play out first; an animation lasting 300 ms
        // delays the finish by 300 ms.
        pager.postDelayed(() -> finish(Activity.RESULT_OK, "LOBBY"), animation.getDuration());
    }

    @Override
    public void goToEnablePINActivity(LoginCredentials credentials) {
        // For this step the result carries the username and password the user entered.
        finish(Activity.RESULT_FIRST_USER, "PIN_SETUP", "username", credentials.getUsername(), "password", credentials.getPassword());
    }

    @Override
    public void goToTermsAndConditions(TermsAndConditionsRequiredError error, Credentials credentials, Bundle extras) {
        // The terms token from the error travels with the credentials so the next screen can send
        // all three.
        finish(Activity.RESULT_FIRST_USER, "TERMS_AND_CONDITIONS", "username", credentials.getUsername(),
                "password", credentials.getPassword(), "token", error.getTermsAndConditionsToken());
    }

    @Override
    public void goToLegacyTermsAndConditions(LegacyCredentials legacyCredentials, Bundle extras) {
        finish(Activity.RESULT_FIRST_USER, "LEGACY_TERMS_AND_CONDITIONS", "username", legacyCredentials.getUsername(),
                "password", legacyCredentials.getPassword());
    }

    @Override
    public void goTo2FAOtpScreen(TwoFactorAuthenticationObgErrorResponse response, Credentials credentials, Bundle extras, String tokenValidUntil) {
        // The channel is read from the response's primary communication method, which must be
        // non-null; this result carries the username but not the password.
        finish(Activity.RESULT_FIRST_USER, "OTP", "username", credentials.getUsername(), "challengeToken", response.getChallengeToken(),
                "channel", response.getPrimaryCommunicationMethod().getChannel(), "tokenValidUntil", tokenValidUntil);
    }

    @Override
    public void goToBankIDLogin() {
        // BankID and sign-up results carry only the step name.
        finish(Activity.RESULT_FIRST_USER, "BANKID");
    }

    @Override
    public void onSignUpClicked() {
        finish(Activity.RESULT_FIRST_USER, "SIGN_UP");
    }
}
