/*
 * One page of TipBean entries plus the int last_page; the list may be null.
 */
package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

public class TipListBean {

    private int last_page;

    private List<TipBean> list;

    public int getLast_page() {
        return last_page;
    }

    public List<TipBean> getList() {
        return list;
    }
}
