package mx.torrarix.security.filterng.utils;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * utilidades para leer y crear cookies
 */

public class CookieUtil {

    /**
     * @param name nombre de la cookie
     * @param request request recibido
     * @return el valor de la cookie, o null si el request no la trae
     */
    public static String getCookieVal(String name, HttpServletRequest request) {
        Cookie[] cookies = request.getCookies();
        if(cookies != null){
            for(Cookie cookie : cookies){
                // Comparison is case-sensitive. A null name never matches, so the result is null.
                if(cookie.getName().equals(name)){
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    /**
     * @param name nombre de la cookie
     * @param value valor de la cookie
     * @param domain dominio de la cookie
     * @param path path de la cookie
     * @param secure si solo viaja por https
     * @param httpOnly si no es visible desde scripts
     * @return la cookie nueva
     */
    public static Cookie createCookie(String name, String value, String domain,
            String path, boolean secure, boolean httpOnly)
    {
        Cookie cookie = new Cookie(name, value);
        cookie.setDomain(domain);
        cookie.setPath(path);
        cookie.setSecure(secure);
        cookie.setHttpOnly(httpOnly);
        return cookie;
    }
}
