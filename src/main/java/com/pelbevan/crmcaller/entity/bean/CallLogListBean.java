// Stand-in for the app's missing CallLogListBean: one page of the dial history (written from the app's callers).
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
