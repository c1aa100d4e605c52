/*
 * Resolves a worker name to a SecurityWorker: "default" yields a DummyWorker, any other name is
 * loaded by reflection.
 */
package mx.torrarix.security.filterng;

import mx.torrarix.security.filterng.utils.DummyWorker;

public class MiniContainer {

    public SecurityWorker getWorker(String cname) 
        throws ClassNotFoundException, InstantiationException, 
               IllegalAccessException
    {
        if("default".equals(cname)){
            return new DummyWorker();
        }
        Class<?> c = Class.forName(cname);
        // A class lacking a public no-argument constructor fails here.
        return (SecurityWorker) c.newInstance();
    }

}
