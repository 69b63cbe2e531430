/*
 * Immutable row model for a contact in the sectioned list, with the three diff hooks the section
 * adapter calls. Name plus phone identify a row; gender, company and classification decide whether
 * its content changed.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea;

import android.text.TextUtils;

import com.pelbevan.crmcaller.windows.section.QMUISection;

public class OpenSeaTab3Item implements QMUISection.Model<OpenSeaTab3Item> {

    private final String name;
    private final String gender;
    private final String tel;
    private final String companyName;
    private final String classifyName;

    public OpenSeaTab3Item(String name, String gender, String tel, String companyName, String classifyName) {
        this.name = name;
        this.gender = gender;
        this.tel = tel;
        this.companyName = companyName;
        this.classifyName = classifyName;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getTel() {
        return tel;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getClassifyName() {
        return classifyName;
    }

    @Override
    public OpenSeaTab3Item cloneForDiff() {
        // All fields are final Strings, so this copy can serve as the pre-change snapshot when
        // diffing.
        return new OpenSeaTab3Item(getName(), getGender(), getTel(), getCompanyName(), getClassifyName());
    }

    @Override
    public boolean isSameItem(OpenSeaTab3Item other) {
        // TextUtils.equals treats two nulls as equal, so two rows that both lack a name and a
        // phone count as the same item.
        return other != null && TextUtils.equals(getName(), other.getName()) && TextUtils.equals(getTel(), other.getTel());
    }

    @Override
    public boolean isSameContent(OpenSeaTab3Item other) {
        // Name and phone are left out here because isSameItem already matched them.
        return other != null && TextUtils.equals(getGender(), other.getGender())
                && TextUtils.equals(getCompanyName(), other.getCompanyName())
                && TextUtils.equals(getClassifyName(), other.getClassifyName());
    }
}
