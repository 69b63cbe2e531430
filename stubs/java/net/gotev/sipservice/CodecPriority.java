// Stand-in for gotev sipservice's CodecPriority (net.gotev.sipservice): a codec id with its priority, written from the app's callers.
package net.gotev.sipservice;

public class CodecPriority {
    private final String codecId;
    private final short priority;

    public CodecPriority(String codecId, short priority) {
        this.codecId = codecId;
        this.priority = priority;
    }

    @Override
    public String toString() {
        return codecId + "=" + priority;
    }
}
