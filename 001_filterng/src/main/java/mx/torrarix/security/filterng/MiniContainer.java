package mx.torrarix.security.filterng;

public class MiniContainer {

    public SecurityWorker getWorker(String cname) 
        throws ClassNotFoundException, InstantiationException, 
               IllegalAccessException
    {
        Class<?> c = Class.forName(cname);
        SecurityWorker sw = (SecurityWorker) c.newInstance();
        return sw;
    }

}
