// Stand-in for pjsua2's pjsip_status_code (org.pjsip.pjsua2): SWIG-style enum class of SIP status codes with their numeric values.
package org.pjsip.pjsua2;

public final class pjsip_status_code {
    public static final pjsip_status_code PJSIP_SC_TRYING = new pjsip_status_code("PJSIP_SC_TRYING", 100);
    public static final pjsip_status_code PJSIP_SC_RINGING = new pjsip_status_code("PJSIP_SC_RINGING", 180);
    public static final pjsip_status_code PJSIP_SC_PROGRESS = new pjsip_status_code("PJSIP_SC_PROGRESS", 183);
    public static final pjsip_status_code PJSIP_SC_OK = new pjsip_status_code("PJSIP_SC_OK", 200);
    public static final pjsip_status_code PJSIP_SC_REQUEST_TIMEOUT = new pjsip_status_code("PJSIP_SC_REQUEST_TIMEOUT", 408);
    public static final pjsip_status_code PJSIP_SC_TEMPORARILY_UNAVAILABLE = new pjsip_status_code("PJSIP_SC_TEMPORARILY_UNAVAILABLE", 480);
    public static final pjsip_status_code PJSIP_SC_BUSY_HERE = new pjsip_status_code("PJSIP_SC_BUSY_HERE", 486);
    public static final pjsip_status_code PJSIP_SC_REQUEST_TERMINATED = new pjsip_status_code("PJSIP_SC_REQUEST_TERMINATED", 487);
    public static final pjsip_status_code PJSIP_SC_SERVICE_UNAVAILABLE = new pjsip_status_code("PJSIP_SC_SERVICE_UNAVAILABLE", 503);
    public static final pjsip_status_code PJSIP_SC_DECLINE = new pjsip_status_code("PJSIP_SC_DECLINE", 603);
    private static final pjsip_status_code[] VALUES = {PJSIP_SC_TRYING, PJSIP_SC_RINGING, PJSIP_SC_PROGRESS, PJSIP_SC_OK,
            PJSIP_SC_REQUEST_TIMEOUT, PJSIP_SC_TEMPORARILY_UNAVAILABLE, PJSIP_SC_BUSY_HERE, PJSIP_SC_REQUEST_TERMINATED,
            PJSIP_SC_SERVICE_UNAVAILABLE, PJSIP_SC_DECLINE};

    private final String swigName;
    private final int swigValue;

    private pjsip_status_code(String name, int value) {
        swigName = name;
        swigValue = value;
    }

    public int swigValue() {
        return swigValue;
    }

    @Override
    public String toString() {
        return swigName;
    }

    /**
     * Only the ten codes listed resolve. Any other SIP code, such as 404, throws here although
     * pjsua2 maps it to a constant, so SipStack.remoteHangUp also throws for it.
     */
    public static pjsip_status_code swigToEnum(int value) {
        for (pjsip_status_code s : VALUES) if (s.swigValue == value) return s;
        throw new IllegalArgumentException("No enum " + pjsip_status_code.class + " with value " + value);
    }
}
