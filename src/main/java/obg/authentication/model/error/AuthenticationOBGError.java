/*
 * Error body read from a failed login or challenge answer, with its code string mapped to the Code
 * enum so services can switch on it.
 */
package obg.authentication.model.error;

import lombok.Data;
import lombok.EqualsAndHashCode;

import obg.common.core.networking.model.OBGError;

@Data
@EqualsAndHashCode(callSuper = true)
public class AuthenticationOBGError extends OBGError {

  /**
   * Maps code like OBGError.getOBGErrorCode: null or unknown codes give UNSPECIFIED.
   */
  public Code getErrorCode() {
    try {
      // valueOf needs an exact, case-sensitive match with a constant name, so a code that differs
      // only in letter case also gives UNSPECIFIED.
      return getCode() == null ? Code.UNSPECIFIED : Code.valueOf(getCode());
    } catch (IllegalArgumentException e) {
      return Code.UNSPECIFIED;
    }
  }

  /**
   * Constant names are the code strings exactly as they arrive; renaming one stops that code from
   * matching.
   */
  public enum Code {
    E_SESSIONS_LOGIN_INVALIDCREDENTIALS,
    E_SESSIONS_LOGIN_ACCOUNTNOTVERIFIED,
    E_SESSION_LOGIN_SESSIONLIMITEXPIRED,
    E_SESSIONS_LOGIN_CUSTOMERSELFEXCLUDED,
    E_SESSIONS_LOGIN_CUSTOMERSELFEXCLUDEDFROMOTHERBRAND,
    E_SESSIONS_LOGIN_TYPENOTALLOWED,
    E_SESSIONS_LOGIN_CUSTOMERNOTALLOWED,
    E_SESSIONS_LOGIN_TERMSANDCONDITIONSNOTACCEPTED,
    E_SESSIONS_LOGIN_LEGACYTERMSANDCONDITIONSNOTACCEPTED,
    E_SESSIONS_LOGIN_PRIVACYPOLICYNOTACCEPTED,
    E_SESSIONS_LOGIN_2FAREQUIRED,
    E_SESSIONS_LOGIN_SUSPICIOUSLOGIN,
    E_SESSIONS_LOGIN_INVALIDOTP,
    E_SESSIONS_LOGIN_MAXATTEMPTSREACHED,
    E_AUTHENTICATIONCHALLENGES_MAXATTEMPTSREACHED,

    //fallback for unknown codes
    UNSPECIFIED
  }
}
