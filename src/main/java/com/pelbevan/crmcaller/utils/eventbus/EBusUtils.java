/*
 * Wraps the default EventBus so that registering a subscriber twice, or unregistering one that is
 * not registered, is skipped instead of reaching EventBus, which throws on a duplicate
 * registration.
 */
package com.pelbevan.crmcaller.utils.eventbus;

import com.pelbevan.crmcaller.entity.ebbean.Event;

import org.greenrobot.eventbus.EventBus;

public class EBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
}
