/*
 * Parcelable record of one safety measure: six strings that move between screens inside intents.
 * writeToParcel and the Parcel constructor write and read the fields in the same fixed order, and
 * both must change together.
 */
package net.telvonix.gdhbsz.ui.workbill.util;

import android.os.Parcel;
import android.os.Parcelable;

public class SafeOptItem implements Parcelable {
    private String saf_no; // 安全措施 编号
    private String saf_typ; // 作业种类 编号
    /**
     * SafeOptActivity sets "1" when the row's switch is checked and "0" otherwise.
     */
    private String saf_flg; // 安全措施是否执行，是1，否0
    private String saf_dsc;  // 安全措施 名称
    private String saf_app_dsc; // 安全措施执行 名称
    private String saf_edit; // 该安全措施是否是选择之后， 手动输入的，是01，否02

    public String getSaf_no() {
        return saf_no;
    }

    public void setSaf_no(String saf_no) {
        this.saf_no = saf_no;
    }

    public String getSaf_typ() {
        return saf_typ;
    }

    public void setSaf_typ(String saf_typ) {
        this.saf_typ = saf_typ;
    }

    public String getSaf_flg() {
        return saf_flg;
    }

    public void setSaf_flg(String saf_flg) {
        this.saf_flg = saf_flg;
    }

    public String getSaf_dsc() {
        return saf_dsc;
    }

    public void setSaf_dsc(String saf_dsc) {
        this.saf_dsc = saf_dsc;
    }

    public String getSaf_app_dsc() {
        return saf_app_dsc;
    }

    public void setSaf_app_dsc(String saf_app_dsc) {
        this.saf_app_dsc = saf_app_dsc;
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getSaf_edit() {
        return saf_edit;
    }

    public void setSaf_edit(String saf_edit) {
        this.saf_edit = saf_edit;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads in the Parcel constructor exactly, or the fields come
        // back shifted.
        dest.writeString(saf_no);
        dest.writeString(saf_typ);
        dest.writeString(saf_flg);
        dest.writeString(saf_dsc);
        dest.writeString(saf_app_dsc);
        dest.writeString(saf_edit);
    }

    /**
     * Android needs this to rebuild items from a parcel, for example on the receiving side of
     * putParcelableArrayListExtra.
     */
    public static final Creator<SafeOptItem> CREATOR = new Creator<SafeOptItem>() {
        @Override
        public SafeOptItem createFromParcel(Parcel source) {
            return new SafeOptItem(source);
        }

        @Override
        public SafeOptItem[] newArray(int size) {
            return new SafeOptItem[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    public SafeOptItem(Parcel in) {
        saf_no = in.readString();
        saf_typ = in.readString();
        saf_flg = in.readString();
        saf_dsc = in.readString();
        saf_app_dsc = in.readString();
        saf_edit = in.readString();
    }

    /**
     * Used by SafeOptActivity, which then fills the fields through the setters.
     */
    public SafeOptItem() {
    }
}
