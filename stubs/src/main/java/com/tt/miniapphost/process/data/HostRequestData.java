// Stand-in for the ByteDance mini-app SDK's HostRequestData: a parcelable bundle passed between host and mini-app.
package com.tt.miniapphost.process.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class HostRequestData implements Parcelable {
    private final Bundle data;

    public HostRequestData(Bundle data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HostRequestData> CREATOR = new Creator<HostRequestData>() {
        @Override
        public HostRequestData createFromParcel(Parcel source) {
            return new HostRequestData(source.readBundle(HostRequestData.class.getClassLoader()));
        }

        @Override
        public HostRequestData[] newArray(int size) {
            return new HostRequestData[size];
        }
    };
}
