/*
 * Unchecked exception that carries a CommonSdkErrorCode with its message and an optional cause.
 * Catch sites can branch on getErrorCode rather than on the message text.
 */
package obg.common.core.exception;

import lombok.Getter;

@Getter
public class CommonCoreException extends RuntimeException {
  private final CommonSdkErrorCode errorCode;

  public CommonCoreException(final CommonSdkErrorCode errorCode, final String message) {
    super(message);
    this.errorCode = errorCode;
  }

  public CommonCoreException(final CommonSdkErrorCode errorCode, final String message, final Throwable cause) {
    super(message, cause);
    this.errorCode = errorCode;
  }

  /**
   * The prefix of each constant names the area that failed, parser or networking.
   */
  public enum CommonSdkErrorCode {
    PARSER_TYPE_UNAVAILABLE,
    PARSER_DESERIALIZER_CLASS_INITIALISATION,
    PARSER_DESERIALIZER_CLASS_ACCESS,
    PARSER_SERIALIZER_NULL_OBJECT,
    NETWORKING_HTTP_HEADER_PROVIDERS
  }
}
