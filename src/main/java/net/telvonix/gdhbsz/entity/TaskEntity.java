/*
 * Task list entry of fifteen public strings that can pass between Android components as a
 * Parcelable. writeToParcel writes the fields in declaration order, and the Parcel constructor
 * reads them back in that same order. CREATOR calls that constructor, while the public no-argument
 * constructor builds an empty entry whose fields are all null.
 */
package net.telvonix.gdhbsz.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 任务列表项
 */
public class TaskEntity implements Parcelable {
    public String taskno;
    public String groupid;
    public String taskcontent;
    public String taskcreator;
    public String taskcreatorid;
    public String creatorid;
    public String taskexecutor;
    public String taskexecutorid;
    public String taskdegree;
    public String taskprogress;
    public String taskstatus;
    public String taskapprovestatus;
    public String taskplanstarttime;
    public String taskplanendtime;
    public String todolistno;

    public TaskEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A parcel keeps no names, so a
     * new field must go at the same position in both methods, or every later value lands in the
     * wrong field.
     */
    protected TaskEntity(Parcel in) {
        taskno = in.readString();
        groupid = in.readString();
        taskcontent = in.readString();
        taskcreator = in.readString();
        taskcreatorid = in.readString();
        creatorid = in.readString();
        taskexecutor = in.readString();
        taskexecutorid = in.readString();
        taskdegree = in.readString();
        taskprogress = in.readString();
        taskstatus = in.readString();
        taskapprovestatus = in.readString();
        taskplanstarttime = in.readString();
        taskplanendtime = in.readString();
        todolistno = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskno);
        dest.writeString(groupid);
        dest.writeString(taskcontent);
        dest.writeString(taskcreator);
        dest.writeString(taskcreatorid);
        dest.writeString(creatorid);
        dest.writeString(taskexecutor);
        dest.writeString(taskexecutorid);
        dest.writeString(taskdegree);
        dest.writeString(taskprogress);
        dest.writeString(taskstatus);
        dest.writeString(taskapprovestatus);
        dest.writeString(taskplanstarttime);
        dest.writeString(taskplanendtime);
        dest.writeString(todolistno);
    }

    /**
     * Zero signals that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskEntity> CREATOR = new Creator<TaskEntity>() {
        @Override
        public TaskEntity createFromParcel(Parcel in) {
            return new TaskEntity(in);
        }

        @Override
        public TaskEntity[] newArray(int size) {
            return new TaskEntity[size];
        }
    };
}
