/*
 * Models the whitelist query result as a list of Data entries. Each entry has a mobile number, a
 * type name and a create_time that WhitelistQueryFragment multiplies by 1000 before formatting it
 * as a yyyy/MM/dd date.
 */
package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

public class WhiteListData {

    private List<Data> list;

    public List<Data> getList() {
        return list;
    }

    public static class Data {

        private String mobile;

        private String type_name;

        private long create_time;

        public String getMobile() {
            return mobile;
        }

        public String getType_name() {
            return type_name;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
