/*
 * Subclass of TipBean that adds no fields or methods.
 */
package com.pelbevan.crmcaller.entity.bean;

public class RemindBean extends TipBean {
}
