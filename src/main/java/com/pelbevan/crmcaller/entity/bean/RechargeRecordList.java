/*
 * Holds a list of RechargeRecord entries together with a last_page value; both are read-only, with
 * no setters.
 */
package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

public class RechargeRecordList {

    /**
     * last_page : 1
     * list : []
     */

    private int last_page;
    private List<RechargeRecord> list;

    public int getLast_page() {
        return last_page;
    }

    public List<RechargeRecord> getList() {
        return list;
    }

}
