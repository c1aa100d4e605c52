package mx.torrarix.security.filterng.utils.wrapper;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * enumeracion sobre un iterador de nombres o valores de cabeceras
 */

public class MapEnumerator implements Enumeration<String> {
    /**
     * Adapts an iterator to Enumeration without copying or filtering, so it yields exactly what
     * the iterator yields.
     */
    private Iterator<String> iterator;

    /**
     * @param iterator iterador a recorrer
     */
    public MapEnumerator(Iterator<String> iterator) {
        this.iterator = iterator;
    }

    @Override
    public boolean hasMoreElements() {
        return iterator.hasNext();
    }

    @Override
    public String nextElement() {
        return iterator.next();
    }
}
