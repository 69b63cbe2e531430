/*
 * Wraps a list of OneKeyTransferBean entries, returned as stored by getList.
 */
package com.pelbevan.crmcaller.mine.crm.entity;

import java.util.List;

public class OnekeyBean {

    private List<OneKeyTransferBean> list;

    public List<OneKeyTransferBean> getList() {
        return list;
    }
}
