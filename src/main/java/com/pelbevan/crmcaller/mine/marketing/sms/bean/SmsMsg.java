/*
 * Gson mapping of a paged SMS template list response. A top-level page count wraps a list object
 * that holds paging fields and the data items. Each item carries server fields and a client-side
 * hasChecked flag that the list adapter toggles.
 */
package com.pelbevan.crmcaller.mine.marketing.sms.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SmsMsg {

    @SerializedName("last_page")
    public int last_page;

    @SerializedName("list")
    public ListBean list;

    public static class ListBean {
        @SerializedName("current_page")
        public String current_page;

        @SerializedName("last_page")
        public int last_page;

        @SerializedName("total")
        public int total;

        @SerializedName("per_page")
        public int per_page;

        @SerializedName("data")
        public List<DataBean> data;

        public static class DataBean {
            @SerializedName("id")
            public int id;

            @SerializedName("title")
            public String title;

            @SerializedName("content")
            public String content;

            @SerializedName("company_id")
            public int company_id;

            @SerializedName("user_id")
            public int user_id;

            @SerializedName("is_top")
            public int is_top;

            @SerializedName("sort")
            public int sort;

            /**
             * The adapter treats this as seconds since the epoch.
             */
            @SerializedName("create_time")
            public long create_time;

            @SerializedName("update_time")
            public long update_time;

            /**
             * Has no serialized name and holds UI selection state, not server data.
             */
            @Expose
            public boolean hasChecked;
        }
    }
}
