/*
 * Parcelable entry of three strings. writeToParcel and the Parcel constructor handle ORG_NO,
 * ORG_NAM and PGM_ID in the same order, and CREATOR delegates to that constructor. The no-argument
 * constructor leaves all three fields null.
 */
package net.telvonix.gdhbsz.http.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 可查看值长日志的单位
 */
public class LogOrgItem implements Parcelable {
    public String ORG_NO;
    public String ORG_NAM;
    public String PGM_ID;

    public LogOrgItem() {
    }

    /**
     * Must read in the order writeToParcel writes, because a parcel keeps no field names;
     * reordering either side swaps values.
     */
    protected LogOrgItem(Parcel in) {
        ORG_NO = in.readString();
        ORG_NAM = in.readString();
        PGM_ID = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ORG_NO);
        dest.writeString(ORG_NAM);
        dest.writeString(PGM_ID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LogOrgItem> CREATOR = new Creator<LogOrgItem>() {
        @Override
        public LogOrgItem createFromParcel(Parcel in) {
            return new LogOrgItem(in);
        }

        @Override
        public LogOrgItem[] newArray(int size) {
            return new LogOrgItem[size];
        }
    };
}
