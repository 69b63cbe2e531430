/*
 * Wraps a member list of PickPeopleContent entries, read-only; getList returns null until the
 * field is populated.
 */
package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

public class PickPeopleContentList {

    /**
     * 获取成员列表数据
     */
    private List<PickPeopleContent> list;

    public List<PickPeopleContent> getList() {
        return list;
    }

}
