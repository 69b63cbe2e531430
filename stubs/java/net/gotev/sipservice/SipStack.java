// In-process stand-in for the pjsip stack behind gotev sipservice: keeps accounts and calls in memory and posts the
// registration / call-state events a real stack would to registered BroadcastEventReceivers on the main looper. No socket.
package net.gotev.sipservice;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SipStack {
    private static final String TAG = "SipStack";
    private static final List<BroadcastEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private static final Map<String, List<CodecPriority>> accounts = new HashMap<>();
    private static final Map<Integer, Call> calls = new HashMap<>();
    private static final Map<String, String> transports = new HashMap<>();
    private static boolean debugLogging;
    private static boolean started;
    private static int nextCallId;

    private interface Event {
        void deliver(BroadcastEventReceiver r);
    }

    private static final class Call {
        final int id;
        final String account;
        final boolean incoming;
        pjsip_inv_state state;
        boolean mute;
        long connectTimestamp;

        Call(int id, String account, boolean incoming) {
            this.id = id;
            this.account = account;
            this.incoming = incoming;
        }
    }

    private SipStack() { }

    static void register(BroadcastEventReceiver r) {
        if (!receivers.contains(r)) receivers.add(r);
    }

    static void unregister(BroadcastEventReceiver r) {
        receivers.remove(r);
    }

    /**
     * Registration always succeeds at once with 200 and no network exchange, where a real
     * registrar can refuse or time out. The first account set also reports the stack as started.
     */
    static synchronized void setAccount(SipAccountData account, List<CodecPriority> codecs) {
        if (!started) {
            started = true;
            post(r -> r.onStackStatus(true));
        }
        String id = account.getIdUri();
        accounts.put(id, codecs);
        transports.put(id, account.isTcpTransport() ? "TCP" : "UDP");
        post(r -> r.onRegistration(id, pjsip_status_code.PJSIP_SC_OK));
    }

    /**
     * An unknown account only logs a warning, so receivers get no event at all. Nothing is
     * dialled, so the call stays early and ringing (180) until the test hooks remoteAnswer or
     * remoteHangUp act for the callee.
     */
    static synchronized void makeCall(String accountID, String number) {
        if (!accounts.containsKey(accountID)) {
            Log.w(TAG, "makeCall: no account " + accountID);
            return;
        }
        Call c = new Call(nextCallId++, accountID, false);
        calls.put(c.id, c);
        post(r -> r.onOutgoingCall(accountID, c.id, number, false, false));
        setState(c, pjsip_inv_state.PJSIP_INV_STATE_CALLING, pjsip_status_code.PJSIP_SC_TRYING);
        setState(c, pjsip_inv_state.PJSIP_INV_STATE_EARLY, pjsip_status_code.PJSIP_SC_RINGING);
    }

    static synchronized void hangUp(String accountID, int callID) {
        Call c = find(accountID, callID);
        if (c == null) return;
        if (isConnected(c)) end(c, pjsip_status_code.PJSIP_SC_OK);
        else end(c, c.incoming ? pjsip_status_code.PJSIP_SC_DECLINE : pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED);
    }

    static synchronized void toggleMute(String accountID, int callID) {
        Call c = find(accountID, callID);
        if (c != null) c.mute = !c.mute;
    }

    static synchronized void accept(String accountID, int callID) {
        Call c = find(accountID, callID);
        if (c != null && c.incoming && !isConnected(c)) connect(c);
    }

    static synchronized void decline(String accountID, int callID) {
        Call c = find(accountID, callID);
        if (c != null && c.incoming && !isConnected(c)) end(c, pjsip_status_code.PJSIP_SC_DECLINE);
    }

    // ---- test hooks: the remote side of a call ----

    /** The callee answers an outgoing call: CONNECTING then CONFIRMED (200). */
    public static synchronized void remoteAnswer(int callID) {
        Call c = calls.get(callID);
        if (c != null && !c.incoming && !isConnected(c)) connect(c);
    }

    /** The remote side hangs up or rejects the call with this SIP status (e.g. 200, 480, 486, 487, 603). */
    public static synchronized void remoteHangUp(int callID, int statusCode) {
        Call c = calls.get(callID);
        if (c != null) end(c, pjsip_status_code.swigToEnum(statusCode));
    }

    /** A call arrives for a registered account; returns its call id, or -1 when the account is not registered. */
    public static synchronized int incomingCall(String accountID, String displayName, String remoteUri) {
        if (!accounts.containsKey(accountID)) return -1;
        Call c = new Call(nextCallId++, accountID, true);
        c.state = pjsip_inv_state.PJSIP_INV_STATE_EARLY;
        calls.put(c.id, c);
        post(r -> r.onIncomingCall(accountID, c.id, displayName, remoteUri, false));
        return c.id;
    }

    /** The codec priorities an account was registered with ("codec=priority" texts), or "null" when it isn't. */
    public static synchronized String codecs(String accountID) {
        return String.valueOf(accounts.get(accountID));
    }

    /** The transport an account was registered over ("UDP" or "TCP"), or "null" when it isn't. */
    public static synchronized String transport(String accountID) {
        return String.valueOf(transports.get(accountID));
    }

    static synchronized void setDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public static synchronized boolean isDebugLogging() {
        return debugLogging;
    }

    public static synchronized boolean isMuted(int callID) {
        Call c = calls.get(callID);
        return c != null && c.mute;
    }

    /** Forgets accounts, calls and receivers (between tests). */
    public static synchronized void reset() {
        receivers.clear();
        accounts.clear();
        transports.clear();
        calls.clear();
        debugLogging = false;
        started = false;
        nextCallId = 0;
    }

    // ---- internals ----

    private static Call find(String accountID, int callID) {
        Call c = calls.get(callID);
        if (c == null || !c.account.equals(accountID)) {
            Log.w(TAG, "no call " + callID + " on " + accountID);
            return null;
        }
        return c;
    }

    private static boolean isConnected(Call c) {
        return c.state == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING || c.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED;
    }

    private static void connect(Call c) {
        setState(c, pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, pjsip_status_code.PJSIP_SC_OK);
        c.connectTimestamp = System.currentTimeMillis();
        setState(c, pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, pjsip_status_code.PJSIP_SC_OK);
    }

    private static void end(Call c, pjsip_status_code code) {
        calls.remove(c.id);
        setState(c, pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, code);
    }

    /**
     * Hold and video mute are always reported as false, because this stack tracks only mute.
     */
    private static void setState(Call c, pjsip_inv_state state, pjsip_status_code code) {
        c.state = state;
        long ts = c.connectTimestamp;
        boolean mute = c.mute;
        post(r -> r.onCallState(c.account, c.id, state, code, ts, false, mute, false));
    }

    /**
     * Events reach receivers later on the main looper, never inside the command that caused them.
     */
    private static void post(Event e) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BroadcastEventReceiver r : receivers) e.deliver(r);
        });
    }
}
