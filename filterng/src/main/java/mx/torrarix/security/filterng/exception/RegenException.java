/*
 * Checked exception a SecurityWorker throws when it cannot produce a new cookie; the constructors
 * only pass message and cause on.
 */
package mx.torrarix.security.filterng.exception;

public class RegenException extends Exception{

    private static final long serialVersionUID = 3443603717067858673L;

    public RegenException() {
    }

    public RegenException(String message) {
        super(message);
    }

    public RegenException(String message, Throwable cause) {
        super(message, cause);
    }

    public RegenException(Throwable cause) {
        super(cause);
    }

}
