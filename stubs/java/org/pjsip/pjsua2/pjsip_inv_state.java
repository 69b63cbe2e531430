// Stand-in for pjsua2's pjsip_inv_state (org.pjsip.pjsua2): SWIG-style enum class of INVITE session states with pjsip's numeric values.
package org.pjsip.pjsua2;

public final class pjsip_inv_state {
    public static final pjsip_inv_state PJSIP_INV_STATE_CALLING = new pjsip_inv_state("PJSIP_INV_STATE_CALLING", 1);
    public static final pjsip_inv_state PJSIP_INV_STATE_EARLY = new pjsip_inv_state("PJSIP_INV_STATE_EARLY", 3);
    public static final pjsip_inv_state PJSIP_INV_STATE_CONNECTING = new pjsip_inv_state("PJSIP_INV_STATE_CONNECTING", 4);
    public static final pjsip_inv_state PJSIP_INV_STATE_CONFIRMED = new pjsip_inv_state("PJSIP_INV_STATE_CONFIRMED", 5);
    public static final pjsip_inv_state PJSIP_INV_STATE_DISCONNECTED = new pjsip_inv_state("PJSIP_INV_STATE_DISCONNECTED", 6);
    private static final pjsip_inv_state[] VALUES = {PJSIP_INV_STATE_CALLING, PJSIP_INV_STATE_EARLY,
            PJSIP_INV_STATE_CONNECTING, PJSIP_INV_STATE_CONFIRMED, PJSIP_INV_STATE_DISCONNECTED};

    private final String swigName;
    private final int swigValue;

    private pjsip_inv_state(String name, int value) {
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
     * Only five states exist here, so 0 (NULL) and 2 (INCOMING), which pjsua2 defines, throw
     * instead of resolving.
     */
    public static pjsip_inv_state swigToEnum(int value) {
        for (pjsip_inv_state s : VALUES) if (s.swigValue == value) return s;
        throw new IllegalArgumentException("No enum " + pjsip_inv_state.class + " with value " + value);
    }
}
