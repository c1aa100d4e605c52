/*
 * A read-only view of string attributes looked up by name, with iteration over the keys.
 */
package mx.torrarix.security.principal;

import java.util.Iterator;

public interface SecurityAttributes {
	String get(String name);
	Iterator<?> keys();
}
