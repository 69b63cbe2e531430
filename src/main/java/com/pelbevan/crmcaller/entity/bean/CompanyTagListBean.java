/*
 * Holds a List of CompanyTagBean items; the getter returns the stored reference, which is null
 * until set.
 */
package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

public class CompanyTagListBean {
    private List<CompanyTagBean> list;

    public List<CompanyTagBean> getList() {
        return list;
    }

    public void setList(List<CompanyTagBean> list) {
        this.list = list;
    }
}
