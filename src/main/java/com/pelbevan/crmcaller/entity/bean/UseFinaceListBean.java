// Stand-in for the app's missing UseFinaceListBean: only its nested User_list is used, as a list element type (written from the app's callers).
package com.pelbevan.crmcaller.entity.bean;

public class UseFinaceListBean {

    public static class User_list {
    }
}
