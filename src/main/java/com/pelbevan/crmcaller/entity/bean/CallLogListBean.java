/*
 * One page of CallLogBean entries together with the int last_page; the list is null if never
 * filled.
 */
package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

public class CallLogListBean {

    private int last_page;

    private List<CallLogBean> list;

    public int getLast_page() {
        return last_page;
    }

    public List<CallLogBean> getList() {
        return list;
    }
}
