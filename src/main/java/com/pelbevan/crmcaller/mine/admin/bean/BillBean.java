/*
 * Holds one month's bill as four integer amounts plus a month label, and can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * same five fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.pelbevan.crmcaller.mine.admin.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述 账单
 */
public class BillBean implements Parcelable {
    /**
     * 话费
     */
    private int fare;
    /**
     * 流量费
     */
    private int data;
    /**
     * 座席费
     */
    private int seat_fare;
    /**
     * 合计
     */
    private int total;
    /**
     * 月份
     */
    private String month;

    /**
     * The total is stored as given; nothing here checks it against fare, data and seat_fare.
     */
    public BillBean(int fare, int data, int seat_fare, int total, String month) {
        this.fare = fare;
        this.data = data;
        this.seat_fare = seat_fare;
        this.total = total;
        this.month = month;
    }

    /**
     * Reads in exactly the order writeToParcel writes: fare, data, seat_fare, total, month;
     * changing one order without the other mixes up the values.
     */
    protected BillBean(Parcel in) {
        fare = in.readInt();
        data = in.readInt();
        seat_fare = in.readInt();
        total = in.readInt();
        month = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fare);
        dest.writeInt(data);
        dest.writeInt(seat_fare);
        dest.writeInt(total);
        dest.writeString(month);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BillBean> CREATOR = new Creator<BillBean>() {
        @Override
        public BillBean createFromParcel(Parcel in) {
            return new BillBean(in);
        }

        @Override
        public BillBean[] newArray(int size) {
            return new BillBean[size];
        }
    };

    public int getFare() {
        return fare;
    }

    public int getData() {
        return data;
    }

    public int getSeat_fare() {
        return seat_fare;
    }

    public int getTotal() {
        return total;
    }

    public String getMonth() {
        return month;
    }
}
