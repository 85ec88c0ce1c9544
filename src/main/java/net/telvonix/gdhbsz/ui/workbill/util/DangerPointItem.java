/*
 * One danger-point row (number, description and control measure), made Parcelable so a list of
 * them can travel between the work ticket and DangerPointActivity in intent extras. writeToParcel
 * and the Parcel constructor form a pair and must keep the same field order.
 */
package net.telvonix.gdhbsz.ui.workbill.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 危险点界面的一行: 编号, 危险点, 控制措施
 */
public class DangerPointItem implements Parcelable {
    private String danger_no;
    private String danger_dsc;
    private String danger_opt;

    public String getDanger_no() {
        return danger_no;
    }

    public void setDanger_no(String danger_no) {
        this.danger_no = danger_no;
    }

    public String getDanger_dsc() {
        return danger_dsc;
    }

    public void setDanger_dsc(String danger_dsc) {
        this.danger_dsc = danger_dsc;
    }

    public String getDanger_opt() {
        return danger_opt;
    }

    public void setDanger_opt(String danger_opt) {
        this.danger_opt = danger_opt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order number, description, measure. The Parcel constructor reads in the
        // same order, and changing either side would put the values into the wrong fields.
        dest.writeString(danger_no);
        dest.writeString(danger_dsc);
        dest.writeString(danger_opt);
    }

    /**
     * Used by getParcelableArrayListExtra to rebuild the items from the parcel.
     */
    public static final Creator<DangerPointItem> CREATOR = new Creator<DangerPointItem>() {
        @Override
        public DangerPointItem createFromParcel(Parcel source) {
            return new DangerPointItem(source);
        }

        @Override
        public DangerPointItem[] newArray(int size) {
            return new DangerPointItem[size];
        }
    };

    public DangerPointItem(Parcel in) {
        danger_no = in.readString();
        danger_dsc = in.readString();
        danger_opt = in.readString();
    }

    /**
     * Leaves all three fields null, which is how a blank row with no number starts.
     */
    public DangerPointItem() {
    }
}
