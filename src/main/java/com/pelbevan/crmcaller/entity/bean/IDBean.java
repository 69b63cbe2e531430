// Stand-in for the app's missing IDBean: the result of saving a customer (no field read) (written from the app's callers).
package com.pelbevan.crmcaller.entity.bean;

public class IDBean {
}
