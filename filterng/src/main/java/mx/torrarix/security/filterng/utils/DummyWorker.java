/*
 * Test worker that ignores the cookie it receives and always reports success with a fixed
 * principal, so the filter can run without real validation; generateCookie just returns an empty
 * string.
 */
package mx.torrarix.security.filterng.utils;

import mx.torrarix.security.filterng.BeanCheck;
import mx.torrarix.security.filterng.SecurityWorker;
import mx.torrarix.security.filterng.exception.RegenException;
import mx.torrarix.security.filterng.exception.ValidationException;
import mx.torrarix.security.principal.IsbanPrincipal;
import mx.torrarix.security.principal.impls.IsbanPrincipalImpl;
import mx.torrarix.security.principal.impls.SecurityAttributesImpl;

/**
 * trabajador de prueba. Retorna informacion quemada
 */

public class DummyWorker implements SecurityWorker {

    @Override
    public BeanCheck validate(String cookie) throws ValidationException {
        IsbanPrincipalImpl iPrin = new IsbanPrincipalImpl();
        iPrin.setIdentity("12345678");
        iPrin.setIp("192.168.0.1");
        iPrin.setSessionId("AFB900137H971");
        SecurityAttributesImpl atts = new SecurityAttributesImpl();
        atts.set("lastLogon", "00123412773413");
        atts.set("lastSessionUpdate", "00123418393672");
        iPrin.setAtts(atts);
        BeanCheck bc = new BeanCheck();
        // Status is STAT_SCCS rather than STAT_SCCS_REGEN, so the filter never asks this worker to
        // regenerate the cookie.
        bc.setStatus(BeanCheck.STAT_SCCS);
        bc.setPrincipal(iPrin);
        return bc;
    }

    @Override
    public String generateCookie(IsbanPrincipal isbPrincipal)
            throws RegenException
    {
        // Returns an empty value instead of throwing RegenException.
        return "";
    }

}
