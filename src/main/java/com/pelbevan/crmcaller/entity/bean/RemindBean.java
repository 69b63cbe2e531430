// One reminder loaded for editing; TipBean already holds the same reminder fields, so it serves.
package com.pelbevan.crmcaller.entity.bean;

public class RemindBean extends TipBean {
}
