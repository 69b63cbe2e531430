/*
 * Tags which screen started a call with a numeric code from 1 to 3.
 */
package com.pelbevan.crmcaller.utils;

public enum CallPhoneEntranceFlag {

    HOME_PAGE1(1), // 我的公司的拨打电话的入口
    COMPANY_TASK_PAGE1(2), // 我的公海第一个页面拨打电话的入口
    COMPANY_TASK_PAGE2(3); // 我的公海第2个页面拨打电话的入口



    /**
     * Not final and writable through setEntranceFlag; because each enum constant is a single
     * shared object, a change is seen everywhere in the process.
     */
    private int entranceFlag;

    public int getEntranceFlag() {
        return entranceFlag;
    }

    public void setEntranceFlag(int entranceFlag) {
        this.entranceFlag = entranceFlag;
    }

    CallPhoneEntranceFlag(int entranceFlag) {
        this.entranceFlag = entranceFlag;
    }
}
