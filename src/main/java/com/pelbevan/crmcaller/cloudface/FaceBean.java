/*
 * Holds seven string values that can only be read through getters. No setter or constructor
 * assigns them, so they stay null unless filled from outside the class, for example by reflection.
 */
package com.pelbevan.crmcaller.cloudface;

public class FaceBean {

    private String faceId;

    private String orderNo;

    private String appid;

    private String nonce;

    private String user_id;

    private String sign;

    private String licence;

    public String getFaceId() {
        return faceId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAppid() {
        return appid;
    }

    public String getNonce() {
        return nonce;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getSign() {
        return sign;
    }

    public String getLicence() {
        return licence;
    }
}
