/*
 * Parcelable key-value pair of two strings that writes key first and value second.
 */
package net.telvonix.gdhbsz.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TwoInfo1 implements Parcelable {

    public String key;
    public String value;

    public TwoInfo1(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    public static final Creator<TwoInfo1> CREATOR = new Creator<TwoInfo1>() {
        @Override
        public TwoInfo1 createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString fills key and the
            // second fills value, matching the write order. Swapping the arguments would swap the
            // pair.
            return new TwoInfo1(in.readString(), in.readString());
        }

        @Override
        public TwoInfo1[] newArray(int size) {
            return new TwoInfo1[size];
        }
    };
}
