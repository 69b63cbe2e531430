/*
 * Read-only package record with an int package_id and name, valid_time, money and content as
 * strings. Money and valid_time must be parsed before any arithmetic.
 */
package com.pelbevan.crmcaller.entity.bean;

public class PackageInfo {

    private int package_id;

    private String package_name;

    private String valid_time;

    private String money;

    private String content;

    public int getPackage_id() {
        return package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getValid_time() {
        return valid_time;
    }

    public String getMoney() {
        return money;
    }

    public String getContent() {
        return content;
    }
}
