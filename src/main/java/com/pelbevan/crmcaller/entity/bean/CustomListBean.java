package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

/**
 * Holds a List of CustomBean items; the getter returns the stored reference, which is null until
 * set.
 */
public class CustomListBean {
    private List<CustomBean> list;

    public List<CustomBean> getList() {
        return list;
    }

    public void setList(List<CustomBean> list) {
        this.list = list;
    }
}
