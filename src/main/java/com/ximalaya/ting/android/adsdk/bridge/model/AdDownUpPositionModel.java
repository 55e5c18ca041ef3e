/*
 * Records a pair of integer points: the down point, fixed at construction, and the up point, set
 * later through updateUpXY. It also keeps two float percentages for the down point and carries all
 * six values across a Parcel. Values not yet set stay at 0, and a Parcel round trip preserves them
 * as 0.
 */
package com.ximalaya.ting.android.adsdk.bridge.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdDownUpPositionModel implements Parcelable {

    private int downX;
    private int downY;
    private int upX;
    private int upY;

    private float downPercentX;
    private float downPercentY;

    /**
     * No up point or percentages are taken here. They remain 0 until updateUpXY,
     * updateDownPercentXY or the setters run.
     */
    public AdDownUpPositionModel(int downX, int downY) {

        this.downX = downX;
        this.downY = downY;
    }

    /**
     * Sets both down percentages at once, whereas the single-axis setters below change one without
     * the other.
     */
    public void updateDownPercentXY(float downPercentX, float downPercentY) {

        this.downPercentX = downPercentX;
        this.downPercentY = downPercentY;
    }

    public void updateUpXY(int upX, int upY) {

        this.upX = upX;
        this.upY = upY;
    }

    public int getDownX() {

        return downX;
    }

    public int getDownY() {

        return downY;
    }

    public int getUpX() {

        return upX;
    }

    public int getUpY() {

        return upY;
    }

    public float getDownPercentX() {

        return downPercentX;
    }

    public void setDownPercentX(float downPercentX) {

        this.downPercentX = downPercentX;
    }

    public float getDownPercentY() {

        return downPercentY;
    }

    public void setDownPercentY(float downPercentY) {

        this.downPercentY = downPercentY;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The layout is four ints (downX, downY, upX, upY), then two floats (downPercentX,
        // downPercentY). readFromParcel and the Parcel constructor mirror it field for field.
        dest.writeInt(this.downX);
        dest.writeInt(this.downY);
        dest.writeInt(this.upX);
        dest.writeInt(this.upY);
        dest.writeFloat(this.downPercentX);
        dest.writeFloat(this.downPercentY);
    }

    public void readFromParcel(Parcel source) {

        this.downX = source.readInt();
        this.downY = source.readInt();
        this.upX = source.readInt();
        this.upY = source.readInt();
        this.downPercentX = source.readFloat();
        this.downPercentY = source.readFloat();
    }

    /**
     * Used only by CREATOR. Unlike the public constructor, it also restores the up point and the
     * percentages.
     */
    protected AdDownUpPositionModel(Parcel in) {

        this.downX = in.readInt();
        this.downY = in.readInt();
        this.upX = in.readInt();
        this.upY = in.readInt();
        this.downPercentX = in.readFloat();
        this.downPercentY = in.readFloat();
    }

    public static final Creator<AdDownUpPositionModel> CREATOR = new Creator<AdDownUpPositionModel>() {
        @Override
        public AdDownUpPositionModel createFromParcel(Parcel source) {

            return new AdDownUpPositionModel(source);
        }

        @Override
        public AdDownUpPositionModel[] newArray(int size) {

            return new AdDownUpPositionModel[size];
        }
    };
}
