package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

/**
 * Holds a List of IndustryBean items; the getter returns the stored reference, which is null until
 * set.
 */
public class IndustryListBean {
    private List<IndustryBean> list;

    public List<IndustryBean> getList() {
        return list;
    }

    public void setList(List<IndustryBean> list) {
        this.list = list;
    }
}
