/*
 * Runs IsbSecurityFilter in front of an echoing servlet and checks, over real HTTP, what the
 * application receives and what the client gets back. Each test calls start with the filter's
 * init-params, then get to build a connection, then reads the status, Location, Set-Cookie or
 * body. TestWorker chooses its answer by cookie value and stores the value it saw, and the static
 * reached flag records whether the servlet ran. A test that restarts the server calls stop itself
 * first, because @After stops only the last server.
 */
package mx.torrarix.security.filterng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumSet;
import java.util.Scanner;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Test;

import mx.torrarix.security.filterng.exception.ValidationException;
import mx.torrarix.security.principal.IsbanPrincipal;
import mx.torrarix.security.principal.impls.IsbanPrincipalImpl;

/**
 * Runs IsbSecurityFilter in embedded Jetty in front of a servlet, with real HTTP requests.
 */
public class IsbSecurityFilterTest {

    /**
     * worker of the application: answers by the cookie value it receives
     */
    public static class TestWorker implements SecurityWorker {
        /**
         * Static because the filter gets only the worker's class name, so the test holds no
         * reference to the instance it uses.
         */
        static String received;

        @Override
        public BeanCheck validate(String cookie) throws ValidationException {
            received = cookie;
            // Makes the exception path reachable; its message "boom" is what later appears as the
            // error parameter.
            if("throw".equals(cookie)){
                throw new ValidationException("boom");
            }
            IsbanPrincipalImpl principal = new IsbanPrincipalImpl();
            principal.setIdentity("user1");
            BeanCheck bc = new BeanCheck();
            bc.setPrincipal(principal);
            // "ok" maps to STAT_SCCS, "regen" to STAT_SCCS_REGEN, and any other value, such as
            // "bad", to STAT_FAIL_DIG_CHK.
            bc.setStatus("ok".equals(cookie) ? BeanCheck.STAT_SCCS
                    : "regen".equals(cookie) ? BeanCheck.STAT_SCCS_REGEN : BeanCheck.STAT_FAIL_DIG_CHK);
            return bc;
        }

        @Override
        public String generateCookie(IsbanPrincipal isbPrincipal) {
            // For identity user1 this yields "new-user1", the value regenerationSetsNewCookie
            // expects in Set-Cookie.
            return "new-" + isbPrincipal.getName();
        }
    }

    /**
     * Passed as the "worker" init-param.
     */
    private static final String WORKER = TestWorker.class.getName();
    /**
     * Set by the servlet, so a false value shows that the filter stopped the request.
     */
    private static boolean reached;
    private Server server;

    /**
     * @param errorPage the context-param ErrorPageRedirect, or null
     * @param params the filter's init-params, name and value in turn
     */
    private void start(String errorPage, String... params) throws Exception {
        // Reset here because the static field would otherwise carry over from an earlier test.
        reached = false;
        // Port 0 lets Jetty pick a free port; get reads the real port back from the first
        // connector.
        server = new Server(0);
        ServletContextHandler context = new ServletContextHandler();
        if(errorPage != null){
            context.setInitParameter("ErrorPageRedirect", errorPage);
        }
        FilterHolder filter = new FilterHolder(IsbSecurityFilter.class);
        // Params are taken in name/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException at params[i + 1].
        for(int i = 0; i < params.length; i += 2){
            filter.setInitParameter(params[i], params[i + 1]);
        }
        // Only REQUEST dispatches pass through the filter.
        context.addFilter(filter, "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                reached = true;
                IsbanPrincipal principal = (IsbanPrincipal) req.getUserPrincipal();
                // Nine fields joined by "|": remote user, principal name, Iv-User, iv-groups,
                // whether the sec.isb.principal attribute is the same object, the principal's
                // atts, the admins and root role checks run together, x-trace, and whether x-none
                // has any value.
                resp.getWriter().print(req.getRemoteUser() + "|" + principal.getName() + "|"
                        + req.getHeader("Iv-User") + "|" + req.getHeader("iv-groups") + "|"
                        + (req.getAttribute("sec.isb.principal") == principal) + "|" + principal.getAtts() + "|"
                        + req.isUserInRole("admins") + req.isUserInRole("root") + "|"
                        + req.getHeader("x-trace") + "|" + req.getHeaders("x-none").hasMoreElements());
            }
        }), "/*");
        server.setHandler(context);
        server.start();
    }

    private HttpURLConnection get(String cookie) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:"
                + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/app").openConnection();
        // Redirects are not followed, so tests can read the 302 and its Location.
        con.setInstanceFollowRedirects(false);
        if(cookie != null){
            con.setRequestProperty("Cookie", cookie);
        }
        return con;
    }

    private static String body(HttpURLConnection con) throws IOException {
        try(InputStream in = con.getInputStream(); Scanner s = new Scanner(in, "UTF-8")){
            // The "\A" delimiter makes the whole stream one token; an empty stream gives "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    @After
    public void stop() throws Exception {
        // Null when start was never called.
        if(server != null){
            server.stop();
        }
    }

    @Test
    public void successHandsPrincipalAndHeadersToApplication() throws Exception {
        start(null, "worker", WORKER, "cookieName", "SEC", "ivGroups", "admins");
        // An unrelated cookie comes first, so the filter must pick the one named by cookieName.
        HttpURLConnection con = get("other=x; SEC=ok");
        // The forged value must not reach the application; the expected body shows user1 in this
        // header.
        con.setRequestProperty("Iv-User", "forged");
        con.setRequestProperty("X-Trace", "t1");
        assertEquals(200, con.getResponseCode());
        // Traced: user1 three times, admins from ivGroups, attribute identical, atts null, admins
        // true and root false, t1 passed through despite the different case, x-none empty.
        assertEquals("user1|user1|user1|admins|true|null|truefalse|t1|false", body(con));
        assertEquals("ok", TestWorker.received);
    }

    @Test
    public void failedValidationRedirectsWithStatus() throws Exception {
        start(null, "worker", WORKER, "URLErrorValidacion", "/error");
        // No cookieName param, so the name NewUniversalCookie is expected to be used.
        HttpURLConnection con = get("NewUniversalCookie=bad");
        assertEquals(302, con.getResponseCode());
        assertTrue(con.getHeaderField("Location").endsWith("/error?error=" + BeanCheck.STAT_FAIL_DIG_CHK));
        assertFalse(reached);
        assertEquals("bad", TestWorker.received);
    }

    @Test
    public void validationExceptionRedirectsToErrorPage() throws Exception {
        start(null, "worker", WORKER, "URLExpcionValidacion", "/exception");
        HttpURLConnection con = get("NewUniversalCookie=throw");
        assertEquals(302, con.getResponseCode());
        assertTrue(con.getHeaderField("Location").endsWith("/exception?error=boom"));
        // Stops this server before the restart.
        stop();

        // With ErrorPageRedirect set, the expected Location uses it instead of
        // URLExpcionValidacion.
        start("/page", "worker", WORKER, "URLExpcionValidacion", "/exception");
        con = get("NewUniversalCookie=throw");
        assertTrue(con.getHeaderField("Location").endsWith("/page?error=boom"));
        assertFalse(reached);
    }

    @Test
    public void regenerationSetsNewCookie() throws Exception {
        start(null, "worker", WORKER, "domain", "example.test");
        HttpURLConnection con = get("NewUniversalCookie=regen");
        assertEquals(200, con.getResponseCode());
        String cookie = con.getHeaderField("Set-Cookie");
        // The domain comes from the init-param, and Secure and HttpOnly are expected.
        assertTrue(cookie, cookie.matches("NewUniversalCookie=new-user1;\\s*Path=/;\\s*Domain=example.test;\\s*Secure;\\s*HttpOnly"));
        stop();

        start(null, "worker", WORKER);
        con = get("NewUniversalCookie=regen");
        // Without a domain param, the request's host is expected as the domain.
        assertTrue(con.getHeaderField("Set-Cookie").contains("Domain=localhost"));
    }

    @Test
    public void defaultWorkerServesDummyUser() throws Exception {
        // With no init-params, a request without a cookie is expected to reach the servlet as user
        // 12345678.
        start(null);
        HttpURLConnection con = get(null);
        assertEquals(200, con.getResponseCode());
        assertTrue(body(con).matches("12345678\\|12345678\\|.*lastLogon=00123412773413.*"));
    }

    @Test
    public void workerWithoutClassStopsFilter() throws Exception {
        try{
            // An unknown class is expected to fail startup with SecurityException code ERR0001,
            // raised from server.start.
            start(null, "worker", "no.such.Worker");
            fail("the filter started");
        }catch(SecurityException ex){
            assertEquals("IsbSecurityFilter:: ERR0001", ex.getMessage());
        }
    }
}
