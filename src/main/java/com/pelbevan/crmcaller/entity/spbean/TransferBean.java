/*
 * Mutable holder for one integer status, which is 0 until set.
 */
package com.pelbevan.crmcaller.entity.spbean;

public class TransferBean {
    int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
