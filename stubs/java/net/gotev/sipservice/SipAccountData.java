// Stand-in for gotev sipservice's SipAccountData (net.gotev.sipservice): chainable SIP account settings, written from the app's callers.
package net.gotev.sipservice;

public class SipAccountData {
    private String host, username, password, realm, authenticationType;
    private long port = 5060;
    private boolean tcpTransport;

    public SipAccountData setHost(String host) { this.host = host; return this; }
    public SipAccountData setPort(long port) { this.port = port; return this; }
    public SipAccountData setUsername(String username) { this.username = username; return this; }
    public SipAccountData setPassword(String password) { this.password = password; return this; }
    public SipAccountData setRealm(String realm) { this.realm = realm; return this; }
    public SipAccountData setAuthenticationType(String type) { this.authenticationType = type; return this; }
    public SipAccountData setTcpTransport(boolean tcp) { this.tcpTransport = tcp; return this; }
    boolean isTcpTransport() { return tcpTransport; }

    /** The account id used by every command and callback: sip:user@realm. */
    public String getIdUri() {
        return "sip:" + username + "@" + realm;
    }
}
