// Stand-in for HMS Scan Kit's com.huawei.hms.ml.scan.HmsScan (a scanned code's text), a Parcelable as the
// scan screen returns it under "SCAN_RESULT".
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsScan implements Parcelable {
    public String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalValue);
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        public HmsScan createFromParcel(Parcel in) { return new HmsScan(in.readString()); }

        public HmsScan[] newArray(int size) { return new HmsScan[size]; }
    };
}
