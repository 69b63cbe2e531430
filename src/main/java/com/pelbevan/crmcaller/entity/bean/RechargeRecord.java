/*
 * Read-only record of money and pay_type as strings, a create_time held as a long and an int
 * status.
 */
package com.pelbevan.crmcaller.entity.bean;

public class RechargeRecord {

    private String money;

    private String pay_type;

    private long create_time;

    private int status;

    public String getMoney() {
        return money;
    }

    public String getPay_type() {
        return pay_type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }
}
