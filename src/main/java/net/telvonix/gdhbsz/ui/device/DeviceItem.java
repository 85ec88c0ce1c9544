/*
 * Holds one device record as nine string fields and makes it Parcelable, so it can travel in an
 * Intent or Bundle. writeToParcel writes the fields and the Parcel constructor reads them back in
 * the same order. CREATOR rebuilds items through that constructor.
 */
package net.telvonix.gdhbsz.ui.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One phone bound to a user, as getUsrDeviceList returns it.
 */
public class DeviceItem implements Parcelable {
    String mbno;
    String usrname;
    String orgname;
    String deviceid;
    String status;
    String logintime;
    String loginnum;
    String bdnum;
    String platform;

    public DeviceItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field must be added
     * at the same place in both, or every later value shifts.
     */
    protected DeviceItem(Parcel in) {
        mbno = in.readString();
        usrname = in.readString();
        orgname = in.readString();
        deviceid = in.readString();
        status = in.readString();
        logintime = in.readString();
        loginnum = in.readString();
        bdnum = in.readString();
        platform = in.readString();
    }

    public String getLogintime() {
        return logintime;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getUsrname() {
        return usrname;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written, so this is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mbno);
        dest.writeString(usrname);
        dest.writeString(orgname);
        dest.writeString(deviceid);
        dest.writeString(status);
        dest.writeString(logintime);
        dest.writeString(loginnum);
        dest.writeString(bdnum);
        dest.writeString(platform);
    }

    /**
     * Parcelable requires this public static field named CREATOR to recreate items and arrays of
     * items.
     */
    public static final Creator<DeviceItem> CREATOR = new Creator<DeviceItem>() {
        @Override
        public DeviceItem createFromParcel(Parcel in) {
            return new DeviceItem(in);
        }

        @Override
        public DeviceItem[] newArray(int size) {
            return new DeviceItem[size];
        }
    };
}
