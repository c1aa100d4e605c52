/*
 * Extends Principal with the client IP, a session id and string security attributes.
 */
package mx.torrarix.security.principal;

import java.security.Principal;

public interface IsbanPrincipal extends Principal {
	String getIp();
	@Override
	String getName();
	String getSessionId();
	SecurityAttributes getAtts();
}
