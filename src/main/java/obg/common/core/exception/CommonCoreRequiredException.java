/*
 * Carries a CommonSdkRequiredErrorCode with a message and cause; its only code marks a failed
 * parser decode, read through getErrorCode.
 */
package obg.common.core.exception;

import lombok.Getter;

/**
 * Checked, so callers must handle it.
 */
@Getter
public class CommonCoreRequiredException extends Exception {
  private final CommonSdkRequiredErrorCode errorCode;

  public CommonCoreRequiredException(final CommonSdkRequiredErrorCode errorCode, final String message, final Throwable cause) {
    super(message, cause);
    this.errorCode = errorCode;
  }

  public enum CommonSdkRequiredErrorCode {
    PARSER_DECODE_FAILED
  }
}
