// Stand-in for gotev sipservice's SipServiceCommand (net.gotev.sipservice): static commands handed to the in-process SipStack (no socket, no service).
package net.gotev.sipservice;

import android.app.Notification;
import android.content.Context;

import java.util.ArrayList;

public class SipServiceCommand {

    /**
     * The context and notification are ignored in every command here, and the work runs in
     * SipStack at once, unlike the library, which sends an intent to its SipService.
     */
    public static void setAccountWithCodecs(Context context, SipAccountData account, Notification notification,
                                            ArrayList<CodecPriority> codecPriorities) {
        SipStack.setAccount(account, codecPriorities);
    }

    public static void enableSipDebugLogging(boolean enable) {
        SipStack.setDebugLogging(enable);
    }

    public static void makeCall(Context context, String accountID, String number, Notification notification) {
        SipStack.makeCall(accountID, number);
    }

    public static void hangUpCall(Context context, String accountID, int callID, Notification notification) {
        SipStack.hangUp(accountID, callID);
    }

    public static void toggleCallMute(Context context, String accountID, int callID, Notification notification) {
        SipStack.toggleMute(accountID, callID);
    }

    public static void acceptIncomingCall(Context context, String accountID, int callID, Notification notification) {
        SipStack.accept(accountID, callID);
    }

    public static void declineIncomingCall(Context context, String accountID, int callID, Notification notification) {
        SipStack.decline(accountID, callID);
    }
}
