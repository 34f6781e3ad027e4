/*
 * Checks that error codes in parsed JSON map onto the generic code enum and that validation errors
 * can be looked up by a code definition.
 */
package obg.common.core.networking.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import obg.common.core.parser.ParserProvider;
import obg.common.core.parser.ParserType;

import org.junit.Test;

public class OBGErrorTest {
  /**
   * Only REQUIREDPARAMETER appears in the JSON below, so the two constants give one hit and one
   * miss.
   */
  enum Codes implements ValidationErrorCodeDefinition {
    E_VALIDATION_REQUIREDPARAMETER, E_VALIDATION_INVALIDTYPE
  }

  @Test
  public void mapsCodesAndFindsValidationErrors() throws Exception {
    OBGValidation validation = new ParserProvider().provide(ParserType.Json).toObject(
        "{\"code\":\"E_VALIDATION\",\"errors\":[{\"code\":\"E_VALIDATION_REQUIREDPARAMETER\",\"field\":\"email\"}]}",
        OBGValidation.class);
    assertEquals(OBGError.GenericCodes.E_VALIDATION, validation.getOBGErrorCode());
    assertTrue(validation.hasError(Codes.E_VALIDATION_REQUIREDPARAMETER));
    assertFalse(validation.hasError(Codes.E_VALIDATION_INVALIDTYPE));
    // A validation with no parsed errors finds nothing, even when asked with a plain string.
    assertFalse(new OBGValidation().hasError("E_VALIDATION"));

    assertEquals(OBGError.GenericCodes.UNSPECIFIED, OBGError.createOBGError().getOBGErrorCode());
    OBGError error = new OBGError();
    assertEquals(OBGError.GenericCodes.UNSPECIFIED, error.getOBGErrorCode());
    // Matching is case-sensitive: a lowercase code stays UNSPECIFIED until the exact upper-case
    // name is set.
    error.setCode("e_unauthorized");
    assertEquals(OBGError.GenericCodes.UNSPECIFIED, error.getOBGErrorCode());
    error.setCode("E_UNAUTHORIZED");
    assertEquals(OBGError.GenericCodes.E_UNAUTHORIZED, error.getOBGErrorCode());
  }
}
