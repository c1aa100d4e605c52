package mx.torrarix.security.filterng.utils.wrapper;

import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

/**
 * utilidad que junta cabeceras manejando nombres case-insensitive
 */

public class HeaderMixer {
    private HttpServletRequest request;
    private String username;
    private String groups;

    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @param groups the groups to set
     */
    public void setGroups(String groups) {
        this.groups = groups;
    }

    /**
     *
     * @param request Objeto Request que seran modificadas sus cabeceras
     */
    public HeaderMixer(HttpServletRequest request) {
        this.request = request;
    }

    /**
     * transforma las cabeceras
     *
     * @return las cabeceras en formato map
     */
    public Map<String,String> doMix(){
        Enumeration<String> names = request.getHeaderNames();
        // In a case-insensitive TreeMap, a put with different casing replaces the value but keeps
        // the first key's spelling. So the paired puts below only rewrite values, and client-sent
        // iv-user or iv-groups are always overwritten.
        Map<String,String> data = new TreeMap<String,String>(String.CASE_INSENSITIVE_ORDER);

        while(names.hasMoreElements()){
            String key = names.nextElement();
            // For a repeated header only the first value is kept.
            String value = request.getHeader(key);
            data.put(key, value);
        }

        data.put("REMOTE-USER", username);
        data.put("IV-USER", username);
        data.put("iv-user", username);

        // Null groups are stored as a null value, which the TreeMap accepts.
        data.put("IV-GROUPS", groups);
        data.put("iv-groups", groups);

        data.put("IV-REMOTE-ADDRESS", request.getRemoteAddr());
        data.put("iv-remote-address", request.getRemoteAddr());
        
        // If Accept-Language is absent, IV-LANG maps to null.
        data.put("IV-LANG", request.getHeader("Accept-Language"));
        data.put("iv-lang", request.getHeader("Accept-Language"));
        return data;
    }

}
