/*
 * Error body holding a string code, with Lombok generating accessors, equals, hashCode and
 * toString. getOBGErrorCode maps the code onto GenericCodes, and null or unknown codes fall back
 * to UNSPECIFIED.
 */
package obg.common.core.networking.model;

import lombok.Data;

/**
 * Represents the base OBGError model.
 */
@Data
public class OBGError {
  private String code;

  public OBGError() {
  }

  /**
   * Copy constructor; copies only the code.
   */
  public OBGError(final OBGError value){
    this.code = value.code;
  }

  /**
   * Creates a minimal and valid OBGError object
   */
  public static OBGError createOBGError(){
    final OBGError error = new OBGError();
    error.setCode(GenericCodes.UNSPECIFIED.name());
    return error;
  }

  public GenericCodes getOBGErrorCode(){
    GenericCodes errorCode;
    try {
      // valueOf needs the exact, case-sensitive constant name, so "e_unauthorized" throws and
      // becomes UNSPECIFIED below.
      errorCode = getCode() == null ? GenericCodes.UNSPECIFIED : GenericCodes.valueOf(code);
    }
    catch (IllegalArgumentException e){
      errorCode = GenericCodes.UNSPECIFIED;
    }
    return errorCode;
  }

  /**
   * Constant names must match the code strings exactly for getOBGErrorCode to recognise them.
   */
  public enum GenericCodes {

    E_UNHANDLED,
    E_UNHANDLED_TIMEOUT,
    E_UNAUTHORIZED,

    E_VALIDATION,
    E_VALIDATION_INVALIDVALUE,
    E_VALIDATION_INVALIDPROPERTYNAME,
    E_VALIDATION_INVALIDTYPE,
    E_VALIDATION_INVALIDVALUE_CANNOTBENULL,
    E_VALIDATION_INVALIDVALUE_INVALIDFORMAT,
    E_VALIDATION_REQUIREDPARAMETER,
    E_VALIDATION_INVALIDHEADER,

    E_METHODNOTALLOWED,
    E_ROUTENOTFOUND,

    E_INVALIDSESSIONTOKEN,
    E_VALIDATION_PERSONALNUMBEREMPTY,
    E_VALIDATION_PERSONALNUMBERINVALIDLENGTH,
    E_VALIDATION_PERSONALNUMBERNOTNUMERIC,
    E_VALIDATION_PERSONALNUMBERINVALIDDATE,
    E_VALIDATION_PERSONALNUMBERINVALIDCHECKSUM,
    E_AUTHENTICATION_ALREADYUSED_PERSONALNUMBER,
    E_SESSIONS_LOGIN_2FAREQUIRED,
    E_SESSIONS_LOGIN_INVALIDCREDENTIALS,
    E_AUTHENTICATIONCHALLENGES_MAXATTEMPTSREACHED,

    //fallback for unknown codes
    UNSPECIFIED
  }
}
