package mx.torrarix.security.filterng;

import mx.torrarix.security.principal.impls.IsbanPrincipalImpl;

public class BeanCheck {

    public static final int STAT_SCCS = 0;
    /**
     * Success is 0 or 4, not one contiguous range, so compare codes by name.
     */
    public static final int STAT_SCCS_REGEN = 4;
    public static final int STAT_FAIL_NO_LGG_USR = 1;
    public static final int STAT_FAIL_EXP_CCK = 2;
    public static final int STAT_FAIL_DIG_CHK = 3;

    /**
     * A new bean starts as STAT_FAIL_NO_LGG_USR, so a check that never sets a status reads as a
     * failure.
     */
    private int status = STAT_FAIL_NO_LGG_USR;
    private IsbanPrincipalImpl principal;

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return the principal
     */
    public IsbanPrincipalImpl getPrincipal() {
        return principal;
    }

    /**
     * @param principal the principal to set
     */
    public void setPrincipal(IsbanPrincipalImpl principal) {
        this.principal = principal;
    }

}
