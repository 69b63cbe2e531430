/*
 * Wraps a CompanyFileBean list, exposed by one getter and null until populated.
 */
package com.pelbevan.crmcaller.mine.crm.entity;

import java.util.List;

public class CompanyFiles {

    private List<CompanyFileBean> list;

    public List<CompanyFileBean> getList() {
        return list;
    }
}
