/*
 * Keeps string attributes in a HashMap. They are written through set, read through the
 * SecurityAttributes lookups, and printed with the map's own toString.
 */
package mx.torrarix.security.principal.impls;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mx.torrarix.security.principal.SecurityAttributes;

public class SecurityAttributesImpl implements SecurityAttributes, Serializable {
	private static final long serialVersionUID = 264620143267L;
	private final Map<String,String> atts = new HashMap<String,String>();
	
	/**
	 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
	 */
	public void set(String key, String val) {
		// A repeated key replaces its earlier value, and HashMap accepts null keys and values.
		atts.put(key, val);
	}
	/* (non-Javadoc)
	 * @see mx.torrarix.security.principal.SecurityAttributes#get(java.lang.String)
	 */
	@Override
	public String get(String name) {
		// Returns null both for an absent name and for a name stored with a null value.
		return atts.get(name);
	}
	/* (non-Javadoc)
	 * @see mx.torrarix.security.principal.SecurityAttributes#keys()
	 */
	@Override
	public Iterator<String> keys() {
		// The key order is unspecified.
		return atts.keySet().iterator();
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return atts.toString();
	}
}
