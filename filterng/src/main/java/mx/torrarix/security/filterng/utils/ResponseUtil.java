/*
 * Redirects the response to url with param appended as the error query parameter.
 */
package mx.torrarix.security.filterng.utils;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * capa con utilidades para redireccion u otros
 */

public class ResponseUtil {
    public static void sendErrorRedirect(String url, String param, HttpServletResponse response) 
            throws IOException
    {
        // param is not URL-encoded; url "/err" and param "3" give "/err?error=3".
        String ret = String.format("%s?error=%s", url, param);
        response.sendRedirect(ret);
    }
}
