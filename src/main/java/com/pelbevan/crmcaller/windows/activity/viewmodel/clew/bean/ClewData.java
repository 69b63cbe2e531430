/*
 * Holds a paged list response: a total count and a list of companies. Each company carries
 * registration and address details and its own list of contact people. Fields are never assigned
 * in this class and getters substitute nothing, so an unset list reads as null and an unset total
 * as 0.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.clew.bean;

import java.util.List;

public class ClewData {

    /**
     * Read as stored and independent of list, so it may differ from list.size().
     */
    private int total;

    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;

        private String company_name;

        private String contact;

        private String registe_date;

        private String registe_capital;

        private String create_time;

        private String company_address;

        private List<UserBean> list;

        public int getId() {
            return id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getContact() {
            return contact;
        }

        public String getRegiste_date() {
            return registe_date;
        }

        public String getRegiste_capital() {
            return registe_capital;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCompany_address() {
            return company_address;
        }

        public List<UserBean> getList() {
            return list;
        }

        /**
         * One contact under a company: name, mobile number and sourceName.
         */
        public static class UserBean {

            private String contact;

            private String mobile;

            private String sourceName;

            public String getContact() {
                return contact;
            }

            public String getMobile() {
                return mobile;
            }

            public String getSourceName() {
                return sourceName;
            }
        }
    }
}
