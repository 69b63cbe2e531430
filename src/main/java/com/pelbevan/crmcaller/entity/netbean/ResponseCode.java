// Stand-in for the app's missing ResponseCode: the server's result codes (written from the app's callers).
package com.pelbevan.crmcaller.entity.netbean;

public enum ResponseCode {
    SUCCESS(1);

    private final int code;

    ResponseCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
