// Callback counters (no field read).
package com.pelbevan.crmcaller.entity.bean;

public class ReceiverCount {
}
