/*
 * Wraps an authenticated request so downstream code sees the worker's principal as the user, and
 * answers header lookups from a case-insensitive map that HeaderMixer builds once from the
 * original headers plus identity headers such as iv-user and iv-groups. The constructor also
 * stores the principal and group string as request attributes.
 */
package mx.torrarix.security.filterng.utils;

import java.security.Principal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import mx.torrarix.security.filterng.utils.wrapper.HeaderMixer;
import mx.torrarix.security.filterng.utils.wrapper.MapEnumerator;
import mx.torrarix.security.principal.IsbanPrincipal;

/**
 * Contenedora del Request
 */

public class IsbSecRequestWrapper extends HttpServletRequestWrapper {

    private IsbanPrincipal isbPrincipal;
    /**
     * Keys compare case-insensitively, so "IV-GROUPS" and "iv-groups" find the same entry.
     */
    private Map<String,String> headers = null;
    

    public IsbSecRequestWrapper(HttpServletRequest request, 
            String ivGroup, IsbanPrincipal isbPrincipal)
    {
        super(request);
        this.isbPrincipal = isbPrincipal;

        //dejamos atributos para que puedan ser usados en la aplicacion
        request.setAttribute("sec.isb.principal", isbPrincipal);
        request.setAttribute("sec.isb.principal.ivgroups", ivGroup);

        HeaderMixer hMix = new HeaderMixer(request);
        hMix.setUsername(this.isbPrincipal.getName());
        hMix.setGroups(ivGroup);
        // Headers are copied here, so later changes to the wrapped request's headers are not seen
        // through this wrapper.
        headers = hMix.doMix();
    }

    @Override
    public Principal getUserPrincipal() {
        return isbPrincipal;
    }

    @Override
    public boolean isUserInRole(String role) {
        String groups = headers.get("iv-groups");// el grupo esta en la cabecera
        // Groups split on commas without trimming: with "a, b" the role "b" does not match,
        // because the entry is " b".
        return groups != null && Arrays.asList(groups.split(",")).contains(role);
    }

    @Override
    public String getRemoteUser() {
        return isbPrincipal.getName();
    }

    @Override
    public int getIntHeader(String name){
        String val = headers.get(name);
        // A missing header gives -1; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        if(val == null){
            System.out.println("Cabecera no encontrada: "+name);
            return -1;
        }
        return Integer.valueOf(val);
    }

    @Override
    public Enumeration<String> getHeaderNames(){
        return new MapEnumerator( headers.keySet().iterator() );
    }

    @Override
    public Enumeration<String> getHeaders(String name){
        // Each name maps to one merged value, so this enumeration has at most one element.
        return new MapEnumerator(
                (headers.get(name) == null ? Collections.<String>emptyList()
                        : Arrays.asList(headers.get(name))).iterator()
                );
    }

    @Override
    public String getHeader(String name){
        return headers.get(name);
    }

}
