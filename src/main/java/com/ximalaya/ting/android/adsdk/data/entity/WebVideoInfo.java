/*
 * Keeps the state needed to resume a web video: its URL, the last play position and whether it
 * plays muted, and passes that state through a Parcel or JSON. The Parcel layout is a string, an
 * int and a mute byte, written by writeToParcel and read back by readFromParcel, which the Parcel
 * constructor calls.
 */
package com.ximalaya.ting.android.adsdk.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.adsdk.base.JsonModel;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;

import org.json.JSONObject;

public class WebVideoInfo implements Parcelable, JsonModel {
    public String webVideoUrl;
    /**
     * Starts at -1 for instances made by the no-arg constructor, while fromJSON sets 0 when the
     * key is absent because optInt defaults to 0. So an object built empty holds -1, but one read
     * from JSON without the key holds 0.
     */
    public int lastVideoPlayPosition = -1;
    //播放视频是否静音
    public boolean playMute;

    private String getWebVideoUrl() {
        return webVideoUrl;
    }

    private void setWebVideoUrl(String webVideoUrl) {
        this.webVideoUrl = webVideoUrl;
    }

    private int getLastVideoPlayPosition() {
        return lastVideoPlayPosition;
    }

    private void setLastVideoPlayPosition(int lastVideoPlayPosition) {
        this.lastVideoPlayPosition = lastVideoPlayPosition;
    }

    private boolean isPlayMute() {
        return playMute;
    }

    private void setPlayMute(boolean playMute) {
        this.playMute = playMute;
    }

    public WebVideoInfo() {
    }

    public WebVideoInfo(String webVideoUrl, int lastPlayPosition, boolean playMute) {
        this.webVideoUrl = webVideoUrl;
        this.lastVideoPlayPosition = lastPlayPosition;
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
        // Mute crosses as one byte, 1 for true and 0 for false; readFromParcel treats any nonzero
        // byte as true.
        dest.writeByte(this.playMute ? (byte) 1 : (byte) 0);
    }

    private void readFromParcel(Parcel source) {
        this.webVideoUrl = source.readString();
        this.lastVideoPlayPosition = source.readInt();
        this.playMute = source.readByte() != 0;
    }

    /**
     * Delegates to readFromParcel so the read order lives in one place, matching writeToParcel.
     */
    protected WebVideoInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<WebVideoInfo> CREATOR = new Parcelable.Creator<WebVideoInfo>() {
        @Override
        public WebVideoInfo createFromParcel(Parcel source) {
            return new WebVideoInfo(source);
        }

        @Override
        public WebVideoInfo[] newArray(int size) {
            return new WebVideoInfo[size];
        }
    };

    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("webVideoUrl", webVideoUrl);
        jsonObject.put("lastVideoPlayPosition", lastVideoPlayPosition);
        jsonObject.put("playMute", playMute);
        return jsonObject;
    }

    @Override
    public void fromJSON(JSONObject jobj) throws Exception {
        webVideoUrl = CollectionUtils.getString(jobj, "webVideoUrl");
        lastVideoPlayPosition = jobj.optInt("lastVideoPlayPosition");
        playMute = jobj.optBoolean("playMute");
    }
}
