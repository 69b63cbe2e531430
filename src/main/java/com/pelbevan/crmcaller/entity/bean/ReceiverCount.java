// Stand-in for the app's missing ReceiverCount: callback counters (no field read) (written from the app's callers).
package com.pelbevan.crmcaller.entity.bean;

public class ReceiverCount {
}
