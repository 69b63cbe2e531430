/*
 * Holds a company balance as a String, so no numeric parsing happens here, together with a
 * PackageInfo object; both are plain get/set fields.
 */
package com.pelbevan.crmcaller.entity.bean;

public class FinanceIndexData {

    private String company_balance;
    private PackageInfo package_info;

    public String getCompany_balance() {
        return company_balance;
    }

    public void setCompany_balance(String company_balance) {
        this.company_balance = company_balance;
    }

    public PackageInfo getPackage_info() {
        return package_info;
    }

    public void setPackage_info(PackageInfo package_info) {
        this.package_info = package_info;
    }
}
