package mx.torrarix.security.principal.impls;

import java.io.Serializable;

import mx.torrarix.security.principal.IsbanPrincipal;
import mx.torrarix.security.principal.SecurityAttributes;

/**
 * Mutable bean filled through setters; getName returns the value given to setIdentity.
 */
public class IsbanPrincipalImpl implements IsbanPrincipal, Serializable {
	private static final long serialVersionUID = 846382163213L;

	private String ip;
	private String identity;
	private String sessionId;
	private SecurityAttributes atts;
	/**
	 * @param secAtts the atts to set
	 */
	public void setAtts(SecurityAttributes secAtts) {
		this.atts = secAtts;
	}
	
	/**
	 * @param ip the ip to set
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}
	/**
	 * @param identity the identity to set
	 */
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	/**
	 * @param sessionId the sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	/**
	 * @return the ip
	 */
	@Override
	public String getIp() {
		return ip;
	}
	/**
	 * @return the sessionId
	 */
	@Override
	public String getSessionId() {
		return sessionId;
	}
	/* (non-Javadoc)
	 * @see java.security.Principal#getName()
	 */
	@Override
	public String getName() {
		return identity;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Replaces a missing attribute set with an empty one, so toString changes this object and
		// never prints "null" for it.
		if(atts==null) {
			atts = new SecurityAttributesImpl();
		}
		return String.format("%s!%s!%s!%s",this.getName(),this.getIp(),this.getSessionId(),this.getAtts().toString());
	}
	/**
	 * @return the atts
	 */
	@Override
	public SecurityAttributes getAtts() {
		// Null until setAtts or toString is called.
		return atts;
	}
}
