/*
 * Carries an ad's shown, closed and playing flags plus an int range from and to, and copies them
 * through a Parcel or a JSON object. The booleans cross the Parcel as single bytes, 1 for true and
 * 0 for false, and any nonzero byte reads back as true. JSON keys match the field names, including
 * the is prefix on the flags.
 */
package com.ximalaya.ting.android.adsdk.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.adsdk.base.JsonModel;

import org.json.JSONObject;

public class AdPlayStatus implements Parcelable, JsonModel {
    private boolean isShowed;
    private boolean isClosed;
    private boolean isPlaying;

    private int from;
    private int to;

    private int getFrom() {
        return from;
    }

    private void setFrom(int from) {
        this.from = from;
    }

    private int getTo() {
        return to;
    }

    private void setTo(int to) {
        this.to = to;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is from, then to, then shown, closed and playing. The Parcel constructor
        // reads in that same order.
        dest.writeInt(this.from);
        dest.writeInt(this.to);
        dest.writeByte(this.isShowed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClosed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
    }

    public AdPlayStatus() {
    }

    /**
     * Must read the two ints first and then the three flag bytes, in the order writeToParcel
     * writes them; a mismatch would shift every later value.
     */
    protected AdPlayStatus(Parcel in) {
        this.from = in.readInt();
        this.to = in.readInt();
        this.isShowed = in.readByte() != 0;
        this.isClosed = in.readByte() != 0;
        this.isPlaying = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AdPlayStatus> CREATOR = new Parcelable.Creator<AdPlayStatus>() {
        @Override
        public AdPlayStatus createFromParcel(Parcel source) {
            return new AdPlayStatus(source);
        }

        @Override
        public AdPlayStatus[] newArray(int size) {
            return new AdPlayStatus[size];
        }
    };

    private boolean getShowed() {
        return isShowed;
    }

    private void setShowed(boolean isShowed) {
        this.isShowed = isShowed;
    }

    private boolean getClosed() {
        return isClosed;
    }

    private void setClosed(boolean isClosed) {
        this.isClosed = isClosed;
    }

    private boolean getPlaying() {
        return isPlaying;
    }

    private void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // put with a primitive never skips a key, so toJSON always emits all five entries.
        jsonObject.put("from", from);
        jsonObject.put("to", to);
        jsonObject.put("isShowed", isShowed);
        jsonObject.put("isClosed", isClosed);
        jsonObject.put("isPlaying", isPlaying);
        return jsonObject;
    }

    @Override
    public void fromJSON(JSONObject jobj) throws Exception {
        // Absent keys give 0 for the ints and false for the flags, the same values a new instance
        // starts with, so fromJSON on an empty object resets the status to its defaults.
        from = jobj.optInt("from");
        to = jobj.optInt("to");
        isShowed = jobj.optBoolean("isShowed");
        isClosed = jobj.optBoolean("isClosed");
        isPlaying = jobj.optBoolean("isPlaying");
    }
}
