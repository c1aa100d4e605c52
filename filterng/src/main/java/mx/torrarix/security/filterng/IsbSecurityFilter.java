package mx.torrarix.security.filterng;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import mx.torrarix.security.filterng.exception.RegenException;
import mx.torrarix.security.filterng.exception.ValidationException;
import mx.torrarix.security.filterng.utils.CookieUtil;
import mx.torrarix.security.filterng.utils.IsbSecRequestWrapper;
import mx.torrarix.security.filterng.utils.ResponseUtil;
import mx.torrarix.security.principal.IsbanPrincipal;
import mx.torrarix.security.principal.impls.IsbanPrincipalImpl;

/**
 * Filter used to authenticate requests through a security cookie
 *
 * @see SecurityWorker
 */
public class IsbSecurityFilter implements Filter {
    private static final Logger logger = Logger.getLogger(IsbSecurityFilter.class.getCanonicalName());

    /**
     * worker de validacion de identidad
     */
    private static SecurityWorker worker;
    /**
     * indica un path relativo o uri de enrutamiento ante una validacion no
     * satisfactoria.
     */
    private static String valUrlErr = null;
    /**
     * indica un path relativo o uri de enrutamiento ante una excepcion inesperada
     */
    private static String valUrlEx = null;
    /**
     * indica el nombre de la cookie recibida
     */
    private static String cookieName = null;
    /**
     * indica grupos a los que pertenece el usuario
     */
    private static String ivGroup = null;
    /**
     * worker por default (default)
     */
    private static String defaultWorkerName = "default";
    /**
     * indica el dominio de la cookie a considerar en el regen
     */
    private static String cookieDomain = null;

    /**
     * Realiza las operaciones para aplicar el filtro
     *
     */
    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException {
        logger.finest("filter doFilter::");
        // The lookup is by exact, case-sensitive name, and the first match wins. A missing cookie
        // gives null, and null is still passed to the worker, which decides what an absent cookie
        // means.
        String cVal = CookieUtil.getCookieVal(cookieName,(HttpServletRequest)request);

        IsbSecRequestWrapper wrap = null;
        logger.finest("Cookie recibida: " +(cVal != null));

        boolean regen = false;
        boolean valSucc = false;

        int resultStat = BeanCheck.STAT_SCCS;

        try{
            logger.finest("before beanCheck: " +resultStat);
            // The worker and every setting below are static, so all instances of this filter in
            // the class loader share them, and the most recent init wins.
            BeanCheck bCheck = worker.validate(cVal);
            resultStat = bCheck.getStatus();
            IsbanPrincipalImpl principal = bCheck.getPrincipal();

            logger.finest("cookie name: " +cookieName);

            // si se recibe 0 o 4 la validacion es exitosa y con 4 se regenera la cookie.
            // si se recibe cualquier valor distinto, se redirecciona a la pagina de error.
            if((resultStat == BeanCheck.STAT_SCCS) || (resultStat == BeanCheck.STAT_SCCS_REGEN)){
                valSucc = true;
                if(resultStat == BeanCheck.STAT_SCCS_REGEN){
                    regen = true;
                    logger.fine("cookie requires regen op !"+principal.getName());
                }
                // The wrapper exists only on success, and regen is set only inside this branch, so
                // the regen block below always has a non-null wrap.
                wrap = new IsbSecRequestWrapper((HttpServletRequest) request, ivGroup, principal);
                logger.info("cookie validation success for user: " + principal.getName());
            }else{
                logger.info("cookie validation failed with status: " +resultStat);
            }
        }catch (ValidationException ex) {
            logger.log(Level.SEVERE,"IsbSecurityFilter:: ERR0002: performed redirection on error: exception raised",ex);
            // On a worker exception the exception message becomes the error text. The return skips
            // the regen step and the chain entirely.
            ResponseUtil.sendErrorRedirect(valUrlEx,ex.getMessage(), (HttpServletResponse) response);
            return;
        }

        //regeneramos la cookie
        if(regen){
            //necesitamos el principal
            IsbanPrincipal princ = (IsbanPrincipal)wrap.getUserPrincipal();
            try {
                String secCookieVal = worker.generateCookie(princ);
                // With no domain init-param, the first regen stores this request's host name in
                // the static field, and every later regen reuses it whatever host is asked.
                if(cookieDomain == null) {
                    cookieDomain = request.getServerName();
                    logger.log(Level.SEVERE,"SEVERE: cookie set to server. Should be used with domain name. Please check if this is correct");
                }
                logger.info("cookie successfully regenerated for user: " +princ);
                //nueva cookie
                Cookie retSecCookie = CookieUtil.createCookie(cookieName, secCookieVal, cookieDomain, "/", true, true);
                HttpServletResponse rs = (HttpServletResponse)response;
                rs.addCookie(retSecCookie);
                logger.finest("regen op done!");
            } catch (RegenException ex) {
                // A failed regen is only logged, and the request still reaches the chain with the
                // principal already validated.
                logger.log(Level.SEVERE, null, ex);
            }
        }

        if(valSucc){
            // The application receives the wrapper, so it sees the worker's principal and the
            // mixed headers, not the raw request.
            chain.doFilter(wrap, response);
            logger.finest("filter done op done!");
        }else{
            // The numeric status is sent as the error text; the test expects a Location ending in
            // "/error?error=" followed by that status.
            ResponseUtil.sendErrorRedirect(valUrlErr,Integer.toString(resultStat), (HttpServletResponse)response);
            logger.log(Level.FINE,"IsbSecurityFilter:: ERR0004: performed redirection on error: functional validation failed ");
        }
    }

    /**
     * @see Filter#destroy()
     */
    public void destroy() {
    }

    /**
     * Inicializa el filtro
     */
    public void init(FilterConfig filterConfig) {
        if (filterConfig != null) {
            logger.fine("IsbSecurityFilter:Initializing filter");
        }
        // Validamos el worker
        MiniContainer container = new MiniContainer();
        // obtenemos el nombre del worker
        String wname = filterConfig.getInitParameter("worker");
        if(wname == null){
            // A missing "worker" init-param selects "default", which MiniContainer maps to
            // DummyWorker.
            wname = defaultWorkerName;
        }
        try{
            worker = container.getWorker(wname);
        }catch(Exception ex){
            logger.log(Level.SEVERE,"Error al instanciar la clase worker "+wname, ex);
            // Any failure to build the worker aborts init with "ERR0001", so the container never
            // runs this filter.
            throw new SecurityException("IsbSecurityFilter:: ERR0001",ex);
        }

        valUrlErr = filterConfig.getInitParameter("URLErrorValidacion");
        // errorPageRedirect es la pagina configurada en caso de excepcion de Isb
        valUrlEx = filterConfig.getServletContext().getInitParameter("ErrorPageRedirect");
       // si no esta configurada se usa el parametro del filtro
        if(valUrlEx == null){
            valUrlEx = filterConfig.getInitParameter("URLExpcionValidacion");
        }

        cookieName = filterConfig.getInitParameter("cookieName");
        if(cookieName == null){
            cookieName = "NewUniversalCookie";
        }

        if(logger.isLoggable(Level.FINEST)) {
            logger.finest("Parametros Filtro: "+ getClass());
            logger.finest("cookie name: "+cookieName);
            logger.finest("URL Error: "+valUrlErr);
            logger.finest("URL Error Validacion: "+valUrlEx);
        }
        // This value is passed through unchanged; isUserInRole reads it as a comma-separated list.
        ivGroup = filterConfig.getInitParameter("ivGroups");

        // This resets the domain on every init, so a host name cached by an earlier regen does not
        // carry over. Null means it is resolved on the first regen.
        cookieDomain = filterConfig.getInitParameter("domain");
        logger.finest("cookie domain value: " +cookieDomain);
    }

    /**
     * The listing covers every setting except cookieDomain.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("IsbSecurityFilter(");
        sb.append("worker: ");
        sb.append(worker);
        sb.append(", URLErrorValidacion: ");
        sb.append(valUrlErr);
        sb.append(", valUrlEx: ");
        sb.append(valUrlEx);
        sb.append(", cookieName: ");
        sb.append(cookieName);
        sb.append(", ivGroup: ");
        sb.append(ivGroup);
        sb.append(", defaultWorkerName: ");
        sb.append(defaultWorkerName);
        sb.append(")");
        return sb.toString();
    }

}
