/*
 * Plain holder for a height and a boolean flag, with getters and setters and no other logic.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.clew.bean;

public class TitleBean {
    private int height;
    private boolean isTrue;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isTrue() {
        return isTrue;
    }

    public void setTrue(boolean aTrue) {
        isTrue = aTrue;
    }
}
