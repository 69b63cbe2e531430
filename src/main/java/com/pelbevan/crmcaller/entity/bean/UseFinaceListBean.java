// Only its nested User_list is used, as a list element type.
package com.pelbevan.crmcaller.entity.bean;

public class UseFinaceListBean {

    public static class User_list {
    }
}
