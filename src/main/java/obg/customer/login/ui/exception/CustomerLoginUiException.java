/*
 * An unchecked exception that carries an ErrorCode, read through the Lombok getter; the single
 * code marks a listener that is not implemented.
 */
package obg.customer.login.ui.exception;

import lombok.Getter;

@Getter
public class CustomerLoginUiException extends RuntimeException {
    private final ErrorCode errorCode;

    public CustomerLoginUiException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public enum ErrorCode {
        LISTENER_NOT_IMPLEMENTED
    }
}
