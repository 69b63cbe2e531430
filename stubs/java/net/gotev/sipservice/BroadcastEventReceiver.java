// Stand-in for gotev sipservice's BroadcastEventReceiver (net.gotev.sipservice): registered instances get the in-process SIP stack's events; callbacks as the app overrides them.
package net.gotev.sipservice;

import android.content.Context;

import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

public class BroadcastEventReceiver {

    /**
     * The context is ignored and the receiver joins SipStack's in-memory list, unlike the
     * library's Android broadcast receiver, which registers through the context.
     */
    public void register(Context context) {
        SipStack.register(this);
    }

    public void unregister(Context context) {
        SipStack.unregister(this);
    }

    public void onRegistration(String accountID, pjsip_status_code registrationStateCode) { }

    public void onIncomingCall(String accountID, int callID, String displayName, String remoteUri, boolean isVideo) { }

    public void onCallState(String accountID, int callID, pjsip_inv_state callStateCode, pjsip_status_code callStatusCode,
                            long connectTimestamp, boolean isLocalHold, boolean isLocalMute, boolean isLocalVideoMute) { }

    public void onOutgoingCall(String accountID, int callID, String number, boolean isVideo, boolean isVideoConference) { }

    public void onStackStatus(boolean started) { }
}
