/*
 * Drives the email-and-password login screen: it checks the two fields, animates the login button,
 * sends the credentials to the authentication service and routes each server outcome to an in-app
 * banner, a dialog or a navigation step. Control moves through the button's animation callbacks. A
 * click runs login(), which starts the loading animation only when both fields are filled. The
 * button then reports itself minimized, which triggers authorize(). A successful login starts the
 * exit animation, whose end callback picks PIN setup or the lobby. The parent fragment must
 * implement LoginViewInteractionsListener, and the binding, view model and banner timer are shared
 * across these steps.
 */
package obg.customer.login.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.global.ui.view.ImeBackEditText;

import java.util.Locale;

import javax.inject.Inject;

import obg.authentication.listener.AuthenticationChallengesEventListener;
import obg.authentication.model.error.AuthenticationOBGError;
import obg.authentication.model.request.Credentials;
import obg.authentication.model.request.LegacyCredentials;
import obg.authentication.model.response.AuthenticationChallengesOTPVerify;
import obg.authentication.model.response.CommunicationMethods;
import obg.authentication.model.response.PrivacyPolicyNotAcceptedResponse;
import obg.authentication.model.response.TermsAndConditionsRequiredError;
import obg.authentication.model.response.TwoFactorAuthenticationObgErrorResponse;
import obg.authentication.service.AuthenticationService;
import obg.authentication.service.PINService;
import obg.common.core.configuration.ConfigurationService;
import obg.common.core.utils.NetworkingUtil;
import obg.common.ui.anim.AnimationFactory;
import obg.common.ui.anim.ExpandCollapseAnimation;
import obg.common.ui.dialog.DialogButtonListener;
import obg.common.ui.dialog.DialogFactory;
import obg.common.ui.navigation.NavigationController;
import obg.common.ui.navigation.NavigationTransaction;
import obg.common.ui.util.UICheckUtil;
import obg.common.ui.view.ThemedLoadingButton;
import obg.customer.login.ui.R;
import obg.customer.login.ui.databinding.FragmentLoginPasswordBinding;
import obg.customer.login.ui.exception.CustomerLoginUiException;
import obg.customer.login.ui.feature.KeyboardManager;
import obg.customer.login.ui.ioc.CustomerLoginUiDependencyProvider;
import obg.customer.login.ui.listener.LoginViewInteractionsListener;
import obg.customer.login.ui.model.LoginCredentials;
import obg.customer.login.ui.tracking.TrackedLoginListener;
import obg.customer.login.ui.viewmodel.PasswordViewModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the loading-button state listener so that the button's animation milestones, rather
 * than the click itself, start the network call and the post-login navigation.
 */
public class LoginPasswordFragment extends LoginBaseFragment implements ThemedLoadingButton.LoadingButtonStateListener {

    /**
     * Time in milliseconds that a banner stays open before its collapse runs: 5000 ms, so a banner
     * shown at t=0 starts collapsing at t=5 s.
     */
    private static final int IN_APP_NOTIFICATION_CLOSING_MS = 5000;
    private static final Logger log = LoggerFactory.getLogger(LoginPasswordFragment.class);

    /**
     * The injected fields are filled by the injection call in the constructor, so they are set
     * before any lifecycle callback runs.
     */
    @Inject
    AuthenticationService authenticationService;
    @Inject
    PINService pinService;
    @Inject
    DialogFactory dialogFactory;
    @Inject
    KeyboardManager keyboardManager;
    @Inject
    NavigationController navigationController;
    @Inject
    AnimationFactory animationFactory;
    @Inject
    InputMethodManager inputMethodManager;
    @Inject
    ConfigurationService configurationService;

    /**
     * Created in onCreateView; every method that reads it assumes the view has already been
     * inflated.
     */
    private FragmentLoginPasswordBinding binding;
    /**
     * Recreated on each onCreateView; holds the email and password that authorize,
     * showResetPassword and onLoadingButtonExit read instead of the text fields.
     */
    private PasswordViewModel viewModel;
    /**
     * Set in onAttach from the parent fragment; it is null when there is no parent, which several
     * call sites check for.
     */
    private LoginViewInteractionsListener loginViewInteractionsListener;
    /**
     * Read from configuration in onCreateView; decides whether the login request carries the base
     * class's sessionID.
     */
    private boolean threatmetrixEnabled;
    /**
     * Pending banner-collapse task; non-null only while a collapse is scheduled, so it can be
     * cancelled before a new banner appears or when the fragment pauses.
     */
    private Runnable closeNotificationRunnable;

    /**
     * Injection happens here, so the injected fields are usable from onAttach onward.
     */
    public LoginPasswordFragment() {
        CustomerLoginUiDependencyProvider.get().inject(this);
    }

    /**
     * Called only from onLoadingButtonMinimized, once the button has reached its loading state.
     * Without a network connection it reverts the button and shows a banner without contacting the
     * service. Otherwise it blocks touch and sends the login request.
     */
    private void authorize() {
        if (!NetworkingUtil.isNetworkAvailable(getContext())) {
            log.error("No internet connection");
            binding.loginButton.doRevertAnimation();
            showInAppNotification(getString(R.string.customer_no_internet_connection));
        } else {
            // disables all layout elemnts while logging in
            disableTouchOnLoading(true);
            // Credentials come from the view model, which the text watchers keep in step with the
            // typed text.
            Credentials creds = new Credentials(viewModel.getEmail(), viewModel.getPassword());
            // The session id is attached only when Threatmetrix was enabled in configuration.
            if (threatmetrixEnabled) {
                creds.setIovationBlackBox(sessionID);
            }
            // Each listener callback handles one login outcome. Most failures pass a fixed error
            // code to handleError, while a few navigate or manage the button and dialogs
            // themselves.
            authenticationService.login(creds)
                    .listener(new TrackedLoginListener() {

                        // Only starts the exit animation; the next screen is chosen in
                        // onLoadingButtonExit when that animation ends.
                        @Override
                        public void onLoggedIn() {
                            onTrackLogin(0);
                            binding.loginButton.doExitAnimation();
                        }

                        @Override
                        public void onLoginFailed(AuthenticationOBGError error) {
                            handleError(error.getErrorCode());
                        }

                        // Invalid credentials are shown as a banner rather than a dialog, so the
                        // button is reverted here directly.
                        @Override
                        public void onInvalidCredentials() {
                            AuthenticationOBGError.Code errorCode = AuthenticationOBGError.Code.E_SESSIONS_LOGIN_INVALIDCREDENTIALS;
                            log.error("Unable to login: " + errorCode.name());
                            binding.loginButton.doRevertAnimation();
                            int errorMessageResource = ErrorMessageMapper.getErrorMessageResource(errorCode);
                            showInAppNotification(getString(errorMessageResource));
                        }

                        @Override
                        public void onCustomerNotAllowed(boolean requestPasswordChange) {
                            handleCustomerNotAllowed(requestPasswordChange);
                        }

                        @Override
                        public void onAccountNotVerified() {
                            handleError(AuthenticationOBGError.Code.E_SESSIONS_LOGIN_ACCOUNTNOTVERIFIED);
                        }

                        @Override
                        public void onSessionLimitExpired() {
                            handleError(AuthenticationOBGError.Code.E_SESSION_LOGIN_SESSIONLIMITEXPIRED);
                        }

                        @Override
                        public void onCustomerSelfExcluded() {
                            handleError(AuthenticationOBGError.Code.E_SESSIONS_LOGIN_CUSTOMERSELFEXCLUDED);
                        }

                        @Override
                        public void onCustomerSelfExcludedFromOtherBrand() {
                            handleError(AuthenticationOBGError.Code.E_SESSIONS_LOGIN_CUSTOMERSELFEXCLUDEDFROMOTHERBRAND);
                        }

                        // Hands the legacy credentials to the parent, which performs the
                        // navigation to the legacy terms screen.
                        @Override
                        public void onLegacyTermsAndConditionsNotAccepted(AuthenticationOBGError.Code code,
                                                                          LegacyCredentials legacyCredentials) {
                            loginViewInteractionsListener.goToLegacyTermsAndConditions(legacyCredentials, null);
                        }

                        @Override
                        public void onPasswordLoginNotAllowed() {
                            handleError(AuthenticationOBGError.Code.E_SESSIONS_LOGIN_TYPENOTALLOWED);
                        }

                        @Override
                        public void onTermsAndConditionsNotAccepted(TermsAndConditionsRequiredError responseOp,
                                                                    Credentials creds) {
                            // Touch is released before leaving, because the terms screen needs
                            // input.
                            disableTouchOnLoading(false);
                            // Terms not accepted
                            loginViewInteractionsListener.goToTermsAndConditions(responseOp, creds, null);
                        }

                        // For a suspicious login, the communication methods are narrowed to email.
                        // With channels [SMS, Email], the array becomes [Email] and the primary
                        // method becomes Email. The comparison lowercases with Locale.ROOT, so
                        // "EMAIL" matches on every device locale. If several email entries exist,
                        // the last one wins because the loop does not stop. If none exists, the
                        // methods and primary are left as they were.
                        @Override
                        public void show2FAOtpScreen(TwoFactorAuthenticationObgErrorResponse twoFactorAuthenticationObgErrorResponse, boolean isSuspiciousLoginFlow) {
                            if (isSuspiciousLoginFlow) {
                                CommunicationMethods[] communicationMethods = twoFactorAuthenticationObgErrorResponse.getCommunicationMethods();
                                CommunicationMethods[] communicationMethodsList = new CommunicationMethods[1];
                                for (CommunicationMethods communicationMethod : communicationMethods) {
                                    if (communicationMethod.getChannel().toLowerCase(Locale.ROOT).equals("email")) {
                                        communicationMethodsList[0] = communicationMethod;
                                        twoFactorAuthenticationObgErrorResponse.setCommunicationMethods(communicationMethodsList);
                                        twoFactorAuthenticationObgErrorResponse.setPrimaryCommunicationMethod(communicationMethod);
                                    }
                                }
                            }
                            // The suspicious-login flag is recorded on the response in both cases,
                            // so the OTP screen receives it.
                            twoFactorAuthenticationObgErrorResponse.setIsSuspiciousLogin(isSuspiciousLoginFlow);

                            // No challenge is requested when the primary method has no channel.
                            if (twoFactorAuthenticationObgErrorResponse.getPrimaryCommunicationMethod().getChannel() == null)
                                return;

                            // Requests a one-time code over the primary channel, using the
                            // challenge token from the two-factor response; the listener below
                            // handles the result.
                            authenticationService.callAuthenticationChallengesAPI(twoFactorAuthenticationObgErrorResponse.getPrimaryCommunicationMethod().getChannel(), twoFactorAuthenticationObgErrorResponse.getChallengeToken())
                                    .listener(new AuthenticationChallengesEventListener() {
                                        @Override
                                        public void otpSent(AuthenticationChallengesOTPVerify authenticationChallengesOTPVerify) {
                                            loginViewInteractionsListener.goTo2FAOtpScreen(twoFactorAuthenticationObgErrorResponse, creds, null, authenticationChallengesOTPVerify.getTokenValidUntil());
                                        }

                                        @Override
                                        public void maxAttemptsReached() {
                                            dialogFactory.createCustomDialog(getActivity())
                                                    .addTitle(getString(R.string.customer_locked_account_title))
                                                    .setAutoCloseAfterSelection(true)
                                                    .addMessage(getString(R.string.security_reason_account_locked))
                                                    .addSecondaryButton(getString(R.string.customer_attempts_dialog_cancel),
                                                            new DialogButtonListener() {
                                                                @Override
                                                                public void onButtonClick(Dialog dialog) {
                                                                    dialog.cancel();
                                                                    enableTouch();
                                                                }
                                                            })
                                                    .setMandatory(true)
                                                    .show();
                                        }

                                        @Override
                                        public void onError() {
                                            // Any challenge failure is reported as the unspecified
                                            // error code.
                                            handleError(AuthenticationOBGError.Code.UNSPECIFIED);
                                        }
                                    }).run();
                        }

                        @Override
                        public void onInvalidOTPCredential(int remainingAttempts) {

                        }

                        // When a PIN is stored, the PIN and saved password are deleted, and the
                        // parent is sent to tab 0 with its pager adapter refreshed. Then a
                        // mandatory dialog offers a password reset, which opens
                        // ResetPasswordFragment, or a cancel, which closes the dialog and
                        // re-enables touch.
                        @Override
                        public void onMaxAttemptsReached() {
                            if (pinService.hasPIN()) {
                                pinService.removePINAndPassword();
                                if (loginViewInteractionsListener != null) {
                                    loginViewInteractionsListener.goToTab(0);
                                    loginViewInteractionsListener.updatePagerAdapter();
                                }
                            }
                            // The button is reverted whether or not a PIN existed, so the screen
                            // is usable behind the dialog.
                            binding.loginButton.doRevertAnimation();

                            dialogFactory.createCustomDialog(getActivity())
                                    .addTitle(getString(R.string.customer_locked_account_title))
                                    .setAutoCloseAfterSelection(true)
                                    .addMessage(getString(R.string.customer_attempts_dialog_text))
                                    .addPrimaryButton(getString(R.string.customer_locked_account_reset),
                                            new DialogButtonListener() {
                                                @Override
                                                public void onButtonClick(Dialog dialog) {
                                                    showResetPassword();
                                                }
                                            })
                                    .addSecondaryButton(getString(R.string.customer_attempts_dialog_cancel),
                                            new DialogButtonListener() {
                                                @Override
                                                public void onButtonClick(Dialog dialog) {
                                                    dialog.cancel();
                                                    enableTouch();
                                                }
                                            })
                                    .setMandatory(true)
                                    .show();
                        }

                        // Passes the typed credentials, the privacy-policy token and the last
                        // accepted jurisdiction as string arguments to
                        // UpdatePrivacyPolicyFragment. That fragment is shown as main content
                        // without being added to the back stack.
                        @Override
                        public void updatePrivacyPolicy(PrivacyPolicyNotAcceptedResponse res) {
                            Bundle bundle = new Bundle();
                            bundle.putString("username", creds.getUsername());
                            bundle.putString("password", creds.getPassword());
                            bundle.putString("TERMS_AND_CONDITIONS_TOKEN", res.getLatestPrivacyPolicyNotAcceptedLoginResponse().getPrivacyPolicyToken());
                            bundle.putString("jurisdiction", res.getLatestPrivacyPolicyNotAcceptedLoginResponse().getLatestAcceptedPolicyJurisdiction());

                            UpdatePrivacyPolicyFragment fragment = new UpdatePrivacyPolicyFragment();
                            fragment.setArguments(bundle);

                            navigationController.setMainContent(new NavigationTransaction(fragment)
                                    .addToBackStack(false));
                        }
                    })
                    .run();
        }
    }

    /**
     * Hides the keyboard for this field's window and drops focus from the field.
     */
    private void closeKeyBoard(ImeBackEditText v) {
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        v.clearFocus();
    }

    /**
     * Delegates to the parent: true blocks input while a login is in flight, and false releases
     * it. Nothing happens when no parent listener is set.
     */
    private void disableTouchOnLoading(boolean disableTouch) {
        if (loginViewInteractionsListener != null) {
            loginViewInteractionsListener.disableTouchOnLoading(disableTouch);
        }
    }

    /**
     * Shows the mapped error message with a single OK button. Pressing OK closes the dialog and
     * re-enables touch. When the code is E_SESSIONS_LOGIN_TYPENOTALLOWED, it also switches the
     * parent to BankID login.
     */
    private void displayErrorText(final AuthenticationOBGError.Code error, int errorMessage) {
        dialogFactory.createCustomDialog(getActivity())
                .addMessage(getString(errorMessage))
                .addPrimaryButton(getString(R.string.customer_errordialog_okbutton_text),
                        new DialogButtonListener() {
                            @Override
                            public void onButtonClick(Dialog dialog) {
                                boolean unsupportedLoginMethod =
                                        error.equals(
                                                AuthenticationOBGError.Code.E_SESSIONS_LOGIN_TYPENOTALLOWED);
                                dialog.cancel();
                                enableTouch();
                                // Cancel(or close) button functions as Switch Login method
                                if (unsupportedLoginMethod && loginViewInteractionsListener
                                        != null) {
                                    loginViewInteractionsListener.goToBankIDLogin();
                                }
                            }
                        })
                .show();
    }

    /**
     * Gives touch back through the parent; nothing happens when no parent listener is set.
     */
    private void enableTouch() {
        if (loginViewInteractionsListener != null) {
            loginViewInteractionsListener.enableTouch();
        }
    }

    /**
     * Runs on a login-button click. The loading animation, and therefore authorize through
     * onLoadingButtonMinimized, starts only when both fields are non-empty. Expanding the app bar
     * and hiding the keyboard happen in every case, including when validation fails.
     */
    private void login() {
        if (validateLoginFields()) {
            binding.loginButton.doLoadingAnimation();
        }
        navigationController.expandAppBar(true, true);

        // Whichever view holds focus, email or password, loses both the keyboard and its focus.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    /**
     * Cancels a scheduled banner collapse on the same view it was posted to and clears the
     * reference.
     */
    private void removePostDelayedCallbackIfNecessary() {
        if (closeNotificationRunnable != null) {
            binding.notification.notificationFrame.removeCallbacks(closeNotificationRunnable);
            closeNotificationRunnable = null;
        }
    }

    /**
     * Releases touch and cancels any earlier collapse, so an older timer cannot close the new
     * message early. It then expands the banner over 300 ms and schedules its collapse
     * IN_APP_NOTIFICATION_CLOSING_MS later. A second banner at t=3 s therefore stays until t=8 s.
     */
    private void showInAppNotification(String message) {
        disableTouchOnLoading(false);
        removePostDelayedCallbackIfNecessary();
        binding.notification.notificationTitle.setText(message);
        // Setup and start notification animation
        ExpandCollapseAnimation expandAnimation = new ExpandCollapseAnimation(
                getActivity(),
                binding.notification.notificationFrame,
                300,
                ExpandCollapseAnimation.EXPAND);
        binding.notification.notificationFrame.startAnimation(expandAnimation);

        // Removes the view again after 5 secs
        closeNotificationRunnable = new Runnable() {
            @Override
            public void run() {
                if (UICheckUtil.isActivityAlive(getActivity())) {
                    ExpandCollapseAnimation collapseAnimation = new ExpandCollapseAnimation(
                            getActivity(),
                            binding.notification.notificationFrame,
                            300,
                            ExpandCollapseAnimation.COLLAPSE);
                    binding.notification.notificationFrame.startAnimation(
                            collapseAnimation);
                    // Release ref to closing runnable
                    closeNotificationRunnable = null;
                }
            }
        };
        // Posted on the banner frame, so removeCallbacks on that same frame can cancel it.
        binding.notification.notificationFrame.postDelayed(closeNotificationRunnable,
                IN_APP_NOTIFICATION_CLOSING_MS);
    }

    /**
     * Opens the reset-password screen with the current email prefilled under "extra_email". The
     * screen is added to the back stack, so back returns to login.
     */
    private void showResetPassword() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_email", viewModel.getEmail());
        Fragment fragment = new ResetPasswordFragment();
        fragment.setArguments(bundle);

        navigationController.setMainContent(new NavigationTransaction(fragment)
                .addToBackStack(true));
    }

    /**
     * Checks both fields independently, so both errors can show at once. It returns false if
     * either field is empty. On an empty field it sets the layout error and makes the layout's
     * second child visible. On a filled field it hides that child if present.
     */
    private boolean validateLoginFields() {
        boolean valid = true;
        if (binding.email.getText().toString().isEmpty()) {
            binding.emailInputLayout.setError(getString(R.string.customer_error_login_email));
            // On error the second child is read without a count check; only the non-empty branch
            // guards with getChildCount.
            binding.emailInputLayout.getChildAt(1).setVisibility(View.VISIBLE);
            valid = false;
        } else {
            if (binding.emailInputLayout.getChildCount() > 1) {
                // remove the error from accessibility mode
                binding.emailInputLayout.getChildAt(1).setVisibility(View.INVISIBLE);
            }
        }

        if (binding.password.getText().toString().isEmpty()) {
            binding.passwordInputLayout.setError(getString(R.string.customer_error_login_password));
            binding.passwordInputLayout.getChildAt(1).setVisibility(View.VISIBLE);
            valid = false;
        } else {
            if (binding.passwordInputLayout.getChildCount() > 1) {
                // remove the error from accessibility mode
                binding.passwordInputLayout.getChildAt(1).setVisibility(View.INVISIBLE);
            }
        }

        return valid;
    }

    /**
     * The parent fragment must implement LoginViewInteractionsListener. A wrong type is turned
     * into CustomerLoginUiException. With no parent, the cast of null succeeds and the listener
     * stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            loginViewInteractionsListener = (LoginViewInteractionsListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new CustomerLoginUiException(CustomerLoginUiException.ErrorCode.LISTENER_NOT_IMPLEMENTED,
                    "Parent must implement LoginViewInteractionsListener");
        }
    }

    /**
     * Builds the binding and a fresh view model, sets up Threatmetrix when configured, prefills
     * the last used email, and wires the focus, IME-back, text and click listeners. The email is
     * set on the view model before it is bound, so the field shows it on first display.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        binding = FragmentLoginPasswordBinding.inflate(inflater, container, false);
        viewModel = new PasswordViewModel();

        threatmetrixEnabled = configurationService.getConfig().isThreatmetrixEnabled();
        if (threatmetrixEnabled) {
            // Threatmetrix is set up through the base class with the organisation id from the same
            // configuration.
            initThreatmetrix(configurationService.getConfig().getThreatmetrixOrgId());
        }

        // Prefills the email only when the service remembers one; otherwise the view model keeps
        // its own value.
        String lastEmail = authenticationService.getLastUsedEmail();
        if (lastEmail != null) {
            viewModel.setEmail(lastEmail);
        }
        binding.setViewModel(viewModel);

        // Collapses the app bar whenever either field gains focus, and leaves it alone on focus
        // loss. login() and the IME-back handler expand it again.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    navigationController.expandAppBar(false, true);
                }
            }
        };

        keyboardManager.initKeyBoardManager(getActivity());
        // On API 27 (O_MR1) and later, back with the keyboard open hides the keyboard and expands
        // the app bar on a later message via post. Back with the keyboard closed is forwarded to
        // the activity as a normal back press. On older versions, back always expands the app bar
        // and hides the keyboard.
        ImeBackEditText.OnImeBackListener backPressedListener = new ImeBackEditText.OnImeBackListener() {
            @Override
            public void onImeBack(final ImeBackEditText v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    if (keyboardManager.isKeyboardVisible()) {
                        closeKeyBoard(v);
                        if (getView() != null) {
                            getView().post(new Runnable() {
                                @Override
                                public void run() {
                                    navigationController.expandAppBar(true, true);
                                }
                            });
                        }
                    } else {
                        getActivity().onBackPressed();
                    }
                } else {
                    navigationController.expandAppBar(true, true);
                    closeKeyBoard(v);
                }
            }
        };

        // Pushes each edited email into the view model after the change. On every keystroke it
        // also clears the layout error and hides its second child, so a validation error
        // disappears once the user types.
        TextWatcher emailTextWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable mEditable) {
                String email = mEditable.toString();
                // only update if data really changed
                if (!binding.email.toString().equals(email)) {
                    viewModel.updateEmail(email);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.emailInputLayout.setError(null);
                if (binding.emailInputLayout.getChildAt(1) != null) {
                    binding.emailInputLayout.getChildAt(1).setVisibility(View.INVISIBLE);
                }
            }
        };

        // Mirrors the email watcher for the password: it updates the view model and clears the
        // error on each keystroke.
        TextWatcher passwordTextWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable mEditable) {
                String password = mEditable.toString();
                // only update if data really changed
                if (!binding.password.toString().equals(password)) {
                    viewModel.updatePassword(password);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.passwordInputLayout.setError(null);
                if (binding.passwordInputLayout.getChildAt(1) != null) {
                    binding.passwordInputLayout.getChildAt(1).setVisibility(View.INVISIBLE);
                }
            }
        };

        binding.email.setOnFocusChangeListener(focusChangeListener);
        binding.email.setBackPressedListener(backPressedListener);
        binding.email.addTextChangedListener(emailTextWatcher);

        binding.password.setOnFocusChangeListener(focusChangeListener);
        // The text-password input type together with the transformation method masks the typed
        // characters.
        binding.password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        binding.password.setTransformationMethod(new PasswordTransformationMethod());
        binding.password.setBackPressedListener(backPressedListener);
        binding.password.addTextChangedListener(passwordTextWatcher);

        // Registers this fragment for the button's state events, so onLoadingButtonMinimized and
        // onLoadingButtonExit are called.
        binding.loginButton.setStateListener(this);
        binding.loginButton.setText(getString(R.string.customer_container_title));
        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        binding.forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetPassword();
            }
        });

        binding.signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginViewInteractionsListener != null) {
                    loginViewInteractionsListener.onSignUpClicked();
                }
            }
        });

        return binding.getRoot();
    }

    /**
     * Hook from the base class for mapped error codes. It logs the code, reverts the button,
     * releases touch and shows the mapped message in a dialog.
     */
    @Override
    protected void onErrorCanBeHandled(AuthenticationOBGError.Code error) {
        log.error("Unable to login: " + error.name());
        binding.loginButton.doRevertAnimation();
        disableTouchOnLoading(false);
        displayErrorText(error, ErrorMessageMapper.getErrorMessageResource(error));
    }

    /**
     * Runs when the exit animation ends after a successful login, and first releases touch. If no
     * PIN is stored but the PIN decision is true, it opens PIN setup with the view model's email
     * and password. Otherwise it hides the sign-up footer and goes to the lobby with a 200 ms
     * fade-up of the password container.
     */
    @Override
    public void onLoadingButtonExit() {
        disableTouchOnLoading(false);

        if (!pinService.hasPIN() && pinService.getPINDecision()) {
            LoginCredentials credentials = new LoginCredentials();
            credentials.setUsername(viewModel.getEmail());
            credentials.setPassword(viewModel.getPassword());
            loginViewInteractionsListener.goToEnablePINActivity(credentials);
        } else {
            binding.signUpFooter.setVisibility(View.INVISIBLE);
            loginViewInteractionsListener.goToLobby(animationFactory.createFadeUpAnimation(binding.passwordContainer, 200));
        }
    }

    /**
     * The button has finished shrinking into its loading state, so the actual login request starts
     * now.
     */
    @Override
    public void onLoadingButtonMinimized() {
        authorize();
    }

    /**
     * Cancels the banner timer and the button animation before pausing, so neither runs against a
     * paused screen.
     */
    @Override
    public void onPause() {
        removePostDelayedCallbackIfNecessary();
        binding.loginButton.cancelAnimation();
        super.onPause();
    }

    /**
     * Reverts the button 250 ms after resuming, so the screen returns with the normal button even
     * if it was left mid-animation.
     */
    @Override
    public void onResume() {
        super.onResume();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                binding.loginButton.doRevertAnimation();
            }
        };
        binding.loginButton.postDelayed(runnable, 250);
    }
}
