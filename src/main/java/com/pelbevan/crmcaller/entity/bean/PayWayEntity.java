/*
 * Groups two public nested records, alipay and punlic_account, each made of public string fields;
 * either may be null.
 */
package com.pelbevan.crmcaller.entity.bean;

public class PayWayEntity {

    public Alipay alipay;

    public PublicAccount punlic_account;

    public static class Alipay {
        public String account;
        public String account_url;
    }

    public static class PublicAccount {
        public String account;
        public String account_name;
        public String bank;
    }
}
