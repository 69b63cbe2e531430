/*
 * Holds a name, a role_num and an id, and can be written to and rebuilt from an Android Parcel so
 * it can pass between components.
 */
package com.pelbevan.crmcaller.entity.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageDetail implements Parcelable {

    private String name;
    private String role_num;
    private int id;

    public String getName() {
        return name;
    }

    public String getRole_num() {
        return role_num;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole_num(String role_num) {
        this.role_num = role_num;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: name, role_num, then id.
     * Reordering either side shifts the values and corrupts the result.
     */
    protected PackageDetail(Parcel in) {
        name = in.readString();
        role_num = in.readString();
        id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(role_num);
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled data holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild instances, and it
     * is the path through which the protected constructor is used.
     */
    public static final Creator<PackageDetail> CREATOR = new Creator<PackageDetail>() {
        @Override
        public PackageDetail createFromParcel(Parcel in) {
            return new PackageDetail(in);
        }

        @Override
        public PackageDetail[] newArray(int size) {
            return new PackageDetail[size];
        }
    };

    @Override
    public String toString() {
        return "PackageDetail{" +
                "name='" + name + '\'' +
                ", role_num='" + role_num + '\'' +
                ", id=" + id +
                '}';
    }
}
