// Stand-in for the ByteDance mini-app SDK's HostResponseData: a parcelable bundle passed between host and mini-app.
package com.tt.miniapphost.process.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class HostResponseData implements Parcelable {
    private final Bundle data;

    public HostResponseData(Bundle data) {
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

    public static final Creator<HostResponseData> CREATOR = new Creator<HostResponseData>() {
        @Override
        public HostResponseData createFromParcel(Parcel source) {
            return new HostResponseData(source.readBundle(HostResponseData.class.getClassLoader()));
        }

        @Override
        public HostResponseData[] newArray(int size) {
            return new HostResponseData[size];
        }
    };
}
