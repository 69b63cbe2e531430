// Stand-in for JPush's NotificationMessage (cn.jpush.android.api): the app only passes it to its log, written from the app's callers.
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
}
