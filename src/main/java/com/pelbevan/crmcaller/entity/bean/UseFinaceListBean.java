/*
 * Declares only the empty nested class User_list; neither class holds any data.
 */
package com.pelbevan.crmcaller.entity.bean;

public class UseFinaceListBean {

    public static class User_list {
    }
}
