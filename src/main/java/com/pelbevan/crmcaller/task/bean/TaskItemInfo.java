/*
 * Holds one task's record of eleven fields and implements Parcelable so the record can travel
 * through a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor
 * reads them back in that same order. CREATOR builds instances through that constructor. The class
 * exposes getters only, with no setters, so its values come from parceling or from whatever fills
 * the private fields.
 */
package com.pelbevan.crmcaller.task.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskItemInfo implements Parcelable {
    private int id;
    private int company_id;
    private String task_name;
    private int task_type;
    private int resource_type;
    private int task_state;
    private int iphone_num;
    /**
     * create_time is the only long field, so both sides use writeLong and readLong for it; reading
     * it as an int would misalign every field after it.
     */
    private long create_time;
    private int no_call;
    private int total;
    private int show_status; // 展示状态

    /**
     * The reads must follow writeToParcel's order exactly. A field added at a different position
     * on one side, or on one side only, shifts every later value.
     */
    protected TaskItemInfo(Parcel in) {
        id = in.readInt();
        company_id = in.readInt();
        task_name = in.readString();
        task_type = in.readInt();
        resource_type = in.readInt();
        task_state = in.readInt();
        iphone_num = in.readInt();
        create_time = in.readLong();
        no_call = in.readInt();
        total = in.readInt();
        show_status = in.readInt();
    }

    public static final Creator<TaskItemInfo> CREATOR = new Creator<TaskItemInfo>() {
        @Override
        public TaskItemInfo createFromParcel(Parcel in) {
            return new TaskItemInfo(in);
        }

        @Override
        public TaskItemInfo[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, as the Parcelable
            // contract requires.
            return new TaskItemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(company_id);
        dest.writeString(task_name);
        dest.writeInt(task_type);
        dest.writeInt(resource_type);
        dest.writeInt(task_state);
        dest.writeInt(iphone_num);
        dest.writeLong(create_time);
        dest.writeInt(no_call);
        dest.writeInt(total);
        dest.writeInt(show_status);
    }

    public int getId() {
        return id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public int getTask_type() {
        return task_type;
    }

    public int getResource_type() {
        return resource_type;
    }

    public int getTask_state() {
        return task_state;
    }

    public int getIphone_num() {
        return iphone_num;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getNo_call() {
        return no_call;
    }

    public int getTotal() {
        return total;
    }

    public int getShow_status() {
        return show_status;
    }

    @Override
    public String toString() {
        // task_name is printed in single quotes, so a null name shows as 'null'; the numeric
        // fields are printed unquoted.
        return "TaskItemInfo{" +
                "id=" + id +
                ", company_id=" + company_id +
                ", task_name='" + task_name + '\'' +
                ", task_type=" + task_type +
                ", resource_type=" + resource_type +
                ", task_state=" + task_state +
                ", iphone_num=" + iphone_num +
                ", create_time=" + create_time +
                ", no_call=" + no_call +
                ", total=" + total +
                ", show_status=" + show_status +
                '}';
    }
}
