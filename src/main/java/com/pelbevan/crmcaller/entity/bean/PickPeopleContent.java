/*
 * Describes one pickable person (nickname, avatar, mobile, id and a select flag) and can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order. equals and hashCode use only id, so list lookups and set membership treat
 * two entries with the same id as the same person even when their other fields differ.
 */
package com.pelbevan.crmcaller.entity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class PickPeopleContent implements Parcelable {

    private String user_nickname;
    private String avatar;

    /**
     * Only name and avatar are set here; mobile stays null, id 0 and select false until their
     * setters run.
     */
    public PickPeopleContent(String user_nickname, String avatar) {
        this.user_nickname = user_nickname;
        this.avatar = avatar;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    private String mobile;
    private int id;
    private boolean select;

    /**
     * Reads in exactly the order writeToParcel writes: three strings, an int, then a byte;
     * reordering one side without the other would put values into the wrong fields.
     */
    protected PickPeopleContent(Parcel in) {
        user_nickname = in.readString();
        avatar = in.readString();
        mobile = in.readString();
        id = in.readInt();
        // The boolean travels as a byte, and any nonzero byte reads back as true.
        select = in.readByte() != 0;
    }

    public static final Creator<PickPeopleContent> CREATOR = new Creator<PickPeopleContent>() {
        @Override
        public PickPeopleContent createFromParcel(Parcel in) {
            return new PickPeopleContent(in);
        }

        @Override
        public PickPeopleContent[] newArray(int size) {
            return new PickPeopleContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_nickname);
        dest.writeString(avatar);
        dest.writeString(mobile);
        dest.writeInt(id);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public int getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setId(int id) {
        this.id = id;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PickPeopleContent that = (PickPeopleContent) o;
        // Only id decides equality, so every entry still at the default id 0 equals every other
        // such entry.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field equals compares, keeping hash-based collections consistent
        // with equals.
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "PickPeopleContent{" +
                "user_nickname='" + user_nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", mobile='" + mobile + '\'' +
                ", id=" + id +
                ", select=" + select +
                '}';
    }
}
