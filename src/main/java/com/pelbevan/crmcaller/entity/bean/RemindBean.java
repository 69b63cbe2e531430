// Stand-in for the app's missing RemindBean: one reminder loaded for editing; TipBean already holds the same reminder fields, so it serves (written from the app's callers).
package com.pelbevan.crmcaller.entity.bean;

public class RemindBean extends TipBean {
}
