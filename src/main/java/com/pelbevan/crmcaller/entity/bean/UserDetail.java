/*
 * Mutable holder for one user's profile, verification state and calling statistics. Most server
 * fields can only be read through getters. auth_status and company_balance also have setters, so a
 * cached copy can be updated in place. intellect and intellect_mode are public fields with no
 * accessors, and the last four fields are local state that getters and setters read and write
 * freely.
 */
package com.pelbevan.crmcaller.entity.bean;

public class UserDetail {

    /**
     * PersonnalFragment turns 1 to 4 into account-type labels and hides the invite code row when
     * the value is 4; any other value shows a blank label.
     */
    private int user_type;

    private int auth_status;        // 0 未认证，1 已认证

    private String mobile;

    private String avatar;

    private String user_nickname;

    private String invite_code;

    private String truename;

    /**
     * PersonnalFragment shows this only after masking it, keeping the first and last four
     * characters.
     */
    private String idcard;

    private String company_balance;

    private int valid_num;

    private int total_num;

    private String call_duration;

    private String avg_duration;

    private int sea_receive;

    public int intellect;           // 1 开启空闲智能切换

    /**
     * CallCardIntellectMode groups these values, so 1, 5 and 9 all resolve to MODE_1.
     */
    public int intellect_mode;      // 1~9，见 CallCardIntellectMode

    // 以下为本地状态
    private int callType;

    private int transfer;

    private int transferSettig;

    private int removeTransfer;

    public int getUser_type() {
        return user_type;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getTruename() {
        return truename;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getCompany_balance() {
        return company_balance;
    }

    public void setCompany_balance(String company_balance) {
        this.company_balance = company_balance;
    }

    public int getValid_num() {
        return valid_num;
    }

    public int getTotal_num() {
        return total_num;
    }

    public String getCall_duration() {
        return call_duration;
    }

    public String getAvg_duration() {
        return avg_duration;
    }

    public int getSea_receive() {
        return sea_receive;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getTransfer() {
        return transfer;
    }

    public void setTransfer(int transfer) {
        this.transfer = transfer;
    }

    public int getTransferSettig() {
        return transferSettig;
    }

    public void setTransferSettig(int transferSettig) {
        this.transferSettig = transferSettig;
    }

    public int getRemoveTransfer() {
        return removeTransfer;
    }

    public void setRemoveTransfer(int removeTransfer) {
        this.removeTransfer = removeTransfer;
    }
}
