package mx.torrarix.security.filterng;

import mx.torrarix.security.filterng.exception.RegenException;
import mx.torrarix.security.filterng.exception.ValidationException;
import mx.torrarix.security.principal.IsbanPrincipal;

/**
 * Interface which must implements the clases which attempt to validate to the user
 */

public interface SecurityWorker {
    
    /**
     * The outcome comes back as the BeanCheck status and principal, or as a ValidationException.
     */
    public BeanCheck validate( String cookie ) throws ValidationException;
    public String generateCookie( IsbanPrincipal isbPrincipal ) 
            throws RegenException;

}
