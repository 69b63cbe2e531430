/*
 * Carries a string and two ints (missed_name, missed_status, num) as a Parcelable. writeToParcel
 * writes them in that order, and the Parcel constructor reads them back in the same order. CREATOR
 * builds instances through that constructor. Getters are the only way to read the values.
 */
package com.pelbevan.crmcaller.task.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskMissedCall implements Parcelable {

    private String missed_name;
    private int missed_status;
    private int num;

    /**
     * Reads mirror writeToParcel: first the string, then missed_status, then num. Swapping the two
     * int reads would silently exchange status and count.
     */
    protected TaskMissedCall(Parcel in) {
        missed_name = in.readString();
        missed_status = in.readInt();
        num = in.readInt();
    }

    public static final Creator<TaskMissedCall> CREATOR = new Creator<TaskMissedCall>() {
        @Override
        public TaskMissedCall createFromParcel(Parcel in) {
            return new TaskMissedCall(in);
        }

        @Override
        public TaskMissedCall[] newArray(int size) {
            return new TaskMissedCall[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(missed_name);
        dest.writeInt(missed_status);
        dest.writeInt(num);
    }

    public String getMissed_name() {
        return missed_name;
    }

    public int getMissed_status() {
        return missed_status;
    }

    public int getNum() {
        return num;
    }

    @Override
    public String toString() {
        return "TaskMissedCall{" +
                "missed_name='" + missed_name + '\'' +
                ", missed_status=" + missed_status +
                ", num=" + num +
                '}';
    }
}
