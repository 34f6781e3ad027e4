/*
 * Validation error that adds per-field errors to the base code. hasError answers code membership
 * from a map that is built on the first lookup and reused after that.
 */
package obg.common.core.networking.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class OBGValidation extends OBGError {

  private ValidationError[] errors;

  // Index of errors by code, built on first lookup
  @Getter(AccessLevel.NONE)
  @Setter(AccessLevel.NONE)
  @EqualsAndHashCode.Exclude
  private Map<String, ValidationError> errorCodes;

  /**
   * Looks up by the constant's name(), so names must match the code strings exactly.
   */
  public boolean hasError(
      Enum<? extends ValidationErrorCodeDefinition> enumerator) {
    return hasError(enumerator.name());
  }

  public boolean hasError(String key) {
    if (this.errors == null) {
      return false;
    }

    // The index is built only once; later lookups read the same map.
    if (this.errorCodes == null) {
      this.errorCodes = new HashMap<>();

      // If two errors share a code, the later one is stored, but membership is unaffected.
      for (ValidationError err : this.errors) {
        this.errorCodes.put(err.getCode(), err);
      }
    }

    return this.errorCodes.containsKey(key);
  }

  @Data
  public static class ValidationError {
    private String code;
    private String field;
  }
}
