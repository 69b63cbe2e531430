/*
 * Enum whose single constant SUCCESS carries the code 1, read through getCode.
 */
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
