// Stand-in for the app's missing RechargeRecord: a recharge record (no field read) (written from the app's callers).
package com.pelbevan.crmcaller.entity.bean;

public class RechargeRecord {
}
