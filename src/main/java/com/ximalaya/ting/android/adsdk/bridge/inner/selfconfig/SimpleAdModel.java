/*
 * Holds an ad's numeric id, numeric type and position name, and carries them across a Parcel.
 * writeToParcel, readFromParcel and the Parcel constructor all use the same field order, which
 * CREATOR relies on when it rebuilds an instance.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleAdModel implements Parcelable {

    private int adid;
    private int adType;

    private String positionName;

    public SimpleAdModel(int adid, int adType, String positionName) {

        this.adid = adid;
        this.adType = adType;
        this.positionName = positionName;
    }

    public int getAdid() {

        return adid;
    }

    public void setAdid(int adid) {

        this.adid = adid;
    }

    public int getAdType() {

        return adType;
    }

    public void setAdType(int adType) {

        this.adType = adType;
    }

    public String getPositionName() {

        return positionName;
    }

    public void setPositionName(String positionName) {

        this.positionName = positionName;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order is int adid, int adType, String positionName. readFromParcel and the Parcel
        // constructor read in exactly this order, so reordering one side alone shifts every later
        // value.
        dest.writeInt(this.adid);
        dest.writeInt(this.adType);
        dest.writeString(this.positionName);
    }

    /**
     * Refills an existing instance from a Parcel, overwriting all three fields.
     */
    public void readFromParcel(Parcel source) {

        this.adid = source.readInt();
        this.adType = source.readInt();
        this.positionName = source.readString();
    }

    private SimpleAdModel() {

    }

    /**
     * Used by CREATOR. A null positionName written by writeString comes back as null.
     */
    protected SimpleAdModel(Parcel in) {

        this.adid = in.readInt();
        this.adType = in.readInt();
        this.positionName = in.readString();
    }

    public static final Creator<SimpleAdModel> CREATOR = new Creator<SimpleAdModel>() {
        @Override
        public SimpleAdModel createFromParcel(Parcel source) {

            return new SimpleAdModel(source);
        }

        @Override
        public SimpleAdModel[] newArray(int size) {

            return new SimpleAdModel[size];
        }
    };
}
