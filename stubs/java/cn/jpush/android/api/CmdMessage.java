// Stand-in for JPush's CmdMessage (cn.jpush.android.api): a command result (cmd code + extra bundle), written from the app's callers.
package cn.jpush.android.api;

import android.os.Bundle;

public class CmdMessage {
    public int cmd;
    public Bundle extra;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", extra=" + extra + "}";
    }
}
