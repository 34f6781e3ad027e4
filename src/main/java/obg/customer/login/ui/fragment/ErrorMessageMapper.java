/*
 * Maps a login error code to the string resource the UI shows. Seven codes have their own message
 * and every other code gets the generic one; for example, E_SESSIONS_LOGIN_TYPENOTALLOWED maps to
 * customer_error_password_login_not_allowed.
 */
package obg.customer.login.ui.fragment;

import obg.authentication.model.error.AuthenticationOBGError;
import obg.customer.login.ui.R;

public class ErrorMessageMapper {
    public static int getErrorMessageResource(AuthenticationOBGError.Code code) {
        switch (code) {
            case E_SESSIONS_LOGIN_INVALIDCREDENTIALS:
                return R.string.customer_error_invalid_credentials;
            case E_SESSIONS_LOGIN_ACCOUNTNOTVERIFIED:
                return R.string.customer_error_account_not_verified;
            case E_SESSION_LOGIN_SESSIONLIMITEXPIRED:
                return R.string.customer_error_session_limit_expired;
            case E_SESSIONS_LOGIN_CUSTOMERSELFEXCLUDED:
                return R.string.customer_error_self_excluded;
            case E_SESSIONS_LOGIN_CUSTOMERSELFEXCLUDEDFROMOTHERBRAND:
                return R.string.customer_error_self_excluded_other_brand;
            case E_SESSIONS_LOGIN_TYPENOTALLOWED:
                return R.string.customer_error_password_login_not_allowed;
            case E_SESSIONS_LOGIN_CUSTOMERNOTALLOWED:
                return R.string.customer_error_customer_not_allowed;
            // Covers every code not listed above. A null code never gets this far, because
            // switching on a null enum throws NullPointerException.
            default:
                return R.string.customer_error_generic;
        }
    }
}
