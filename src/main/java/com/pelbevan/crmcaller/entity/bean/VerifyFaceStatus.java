/*
 * Holds a face-verification log count and a time value. Four constructors let a caller set
 * neither, either or both, and any field not passed stays 0. toString prints both fields, for
 * logging.
 */
package com.pelbevan.crmcaller.entity.bean;

public class VerifyFaceStatus {
    /**
     * 日志数
     */
    private int face_log_num;
    /**
     * 时间
     */
    private long time;


    public VerifyFaceStatus() {
    }

    public VerifyFaceStatus(int face_log_num) {
        this.face_log_num = face_log_num;
    }

    /**
     * Overload choice follows the argument's static type: new VerifyFaceStatus(5) picks the int
     * constructor and sets face_log_num, so a time given as an int-sized literal needs an L suffix
     * to reach this one.
     */
    public VerifyFaceStatus(long time) {
        this.time = time;
    }

    public VerifyFaceStatus(int face_log_num, long time) {
        this.face_log_num = face_log_num;
        this.time = time;
    }

    public int getFace_log_num() {
        return face_log_num;
    }

    public void setFace_log_num(int face_log_num) {
        this.face_log_num = face_log_num;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "VerifyFaceStatus{" +
                "face_log_num=" + face_log_num +
                ", time=" + time +
                '}';
    }



}
