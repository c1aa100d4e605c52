/*
 * Checked exception carrying a message and, optionally, a cause; SecurityWorker.validate declares
 * that it throws it.
 */
package mx.torrarix.security.filterng.exception;

public class ValidationException extends Exception{

    private static final long serialVersionUID = 5182937400127762361L;

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }

}
