// A recharge request record (money, transfer method, time, review status); fields chosen for RechargeRecordAdapter.
package com.pelbevan.crmcaller.entity.bean;

public class RechargeRecord {

    private String money;

    private String pay_type;

    private long create_time;       // unix seconds

    private int status;             // 0 under review, 1 credited, 2 rejected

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
