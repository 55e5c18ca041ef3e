/*
 * Holds a video URL, a last playback position and a mute flag, and carries them across a Parcel as
 * a string, an int and a byte, in that order. Instances can be changed through setters. CREATOR
 * builds an empty instance and fills it with readFromParcel, so writing and reading must keep the
 * same order.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdSDKAdapterWebVideoModel implements Parcelable {

    private String webVideoUrl;

    // 上次播放的位置
    private int lastVideoPlayPosition = -1;

    // 是否静音
    private boolean playMute;

    /**
     * Leaves lastVideoPlayPosition at -1 and playMute false; CREATOR uses this constructor and
     * then readFromParcel overwrites all three fields.
     */
    public AdSDKAdapterWebVideoModel(){

    }

    public AdSDKAdapterWebVideoModel(String webVideoUrl, int lastVideoPlayPosition, boolean playMute) {
        this.webVideoUrl = webVideoUrl;
        this.lastVideoPlayPosition = lastVideoPlayPosition;
        this.playMute = playMute;
    }

    public String getWebVideoUrl() {
        return webVideoUrl;
    }

    public void setWebVideoUrl(String webVideoUrl) {
        this.webVideoUrl = webVideoUrl;
    }

    public int getLastVideoPlayPosition() {
        return lastVideoPlayPosition;
    }

    public void setLastVideoPlayPosition(int lastVideoPlayPosition) {
        this.lastVideoPlayPosition = lastVideoPlayPosition;
    }

    public boolean isPlayMute() {
        return playMute;
    }

    public void setPlayMute(boolean playMute) {
        this.playMute = playMute;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.webVideoUrl);
        dest.writeInt(this.lastVideoPlayPosition);
        dest.writeByte(this.playMute ? (byte) 1 : (byte) 0);
    }

    /**
     * Not part of the Parcelable interface. It reads the URL, the position and then the mute byte,
     * where any nonzero value means true, mirroring writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.webVideoUrl = source.readString();
        this.lastVideoPlayPosition = source.readInt();
        this.playMute = source.readByte() != 0;
    }

    public static final Creator<AdSDKAdapterWebVideoModel> CREATOR = new Creator<AdSDKAdapterWebVideoModel>() {
        @Override
        public AdSDKAdapterWebVideoModel createFromParcel(Parcel source) {
            AdSDKAdapterWebVideoModel item = new AdSDKAdapterWebVideoModel();
            item.readFromParcel(source);
            return item;
        }

        @Override
        public AdSDKAdapterWebVideoModel[] newArray(int size) {
            return new AdSDKAdapterWebVideoModel[size];
        }
    };
}
