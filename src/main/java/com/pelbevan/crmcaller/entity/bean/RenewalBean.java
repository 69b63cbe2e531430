/*
 * Pairs a PackageInfo with a list of PickPeopleContent users. Because PickPeopleContent equality
 * depends only on id, entries in user_list match other pick lists by id alone.
 */
package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

public class RenewalBean {

    private PackageInfo package_info;
    private List<PickPeopleContent> user_list;

    public PackageInfo getPackage_info() {
        return package_info;
    }

    public void setPackage_info(PackageInfo package_info) {
        this.package_info = package_info;
    }

    public List<PickPeopleContent> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<PickPeopleContent> user_list) {
        this.user_list = user_list;
    }
}
