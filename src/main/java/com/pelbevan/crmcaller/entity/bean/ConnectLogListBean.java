/*
 * Holds a List of ConnectLogBean items; the getter returns the stored reference, which is null
 * until set.
 */
package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

public class ConnectLogListBean {
    private List<ConnectLogBean> list;

    public List<ConnectLogBean> getList() {
        return list;
    }

    public void setList(List<ConnectLogBean> list) {
        this.list = list;
    }
}
