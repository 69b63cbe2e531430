// The result of saving a customer (no field read).
package com.pelbevan.crmcaller.entity.bean;

public class IDBean {
}
