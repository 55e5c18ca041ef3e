/*
 * Holds a url with orientation, external, title, useX5WebView and hasVideoJoining flags, a
 * position name and an optional nested SimpleShareData, and carries them all across a Parcel.
 * CREATOR builds a default instance and then calls readFromParcel, so the write and read orders
 * must stay identical.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleJumpModel implements Parcelable {

    private String url;
    private boolean landScape;
    private boolean external;

    private SimpleShareData adShareData;

    /**
     * showTitle and useX5WebView default to true, so an instance built without setters reports
     * both as on until a Parcel or a setter overwrites them.
     */
    private boolean showTitle = true;

    private boolean useX5WebView = true;

    private boolean hasVideoJoining;
    private String positionName;

    public String getUrl() {

        return url;
    }

    public void setUrl(String url) {

        this.url = url;
    }

    public boolean isLandScape() {

        return landScape;
    }

    public void setLandScape(boolean landScape) {

        this.landScape = landScape;
    }

    public boolean isExternal() {

        return external;
    }

    public void setExternal(boolean external) {

        this.external = external;
    }

    public SimpleShareData getAdShareData() {

        return adShareData;
    }

    public void setAdShareData(SimpleShareData adShareData) {

        this.adShareData = adShareData;
    }

    public boolean isUseX5WebView() {

        return useX5WebView;
    }

    public void setUseX5WebView(boolean useX5WebView) {

        this.useX5WebView = useX5WebView;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.url);
        // Booleans travel as single bytes, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.landScape ? (byte) 1 : (byte) 0);
        dest.writeByte(this.external ? (byte) 1 : (byte) 0);
        // writeParcelable records the class name before the object, so a null adShareData is
        // written as a null marker and read back as null.
        dest.writeParcelable(this.adShareData, flags);

        dest.writeByte((byte) (this.showTitle ? 1 : 0));

        dest.writeByte((byte) (this.useX5WebView ? 1 : 0));

        dest.writeByte((byte) (this.hasVideoJoining ? 1 : 0));
        dest.writeString(this.positionName);
    }

    public void readFromParcel(Parcel source) {

        this.url = source.readString();
        this.landScape = source.readByte() != 0;
        this.external = source.readByte() != 0;
        // The SimpleShareData class loader lets the Parcel resolve the nested class by name. This
        // read sits fourth, matching its write position between external and showTitle.
        this.adShareData = source.readParcelable(SimpleShareData.class.getClassLoader());

        this.showTitle = source.readByte() != 0;

        this.useX5WebView = source.readByte() != 0;

        this.hasVideoJoining = source.readByte() != 0;
        this.positionName = source.readString();
    }

    public SimpleJumpModel() {

    }


    public static final Creator<SimpleJumpModel> CREATOR = new Creator<SimpleJumpModel>() {
        @Override
        public SimpleJumpModel createFromParcel(Parcel source) {

            // The no-arg constructor sets the true defaults first, and readFromParcel then
            // replaces every field, so those defaults never survive unmarshalling.
            SimpleJumpModel jumpModel = new SimpleJumpModel();
            jumpModel.readFromParcel(source);
            return jumpModel;
        }

        @Override
        public SimpleJumpModel[] newArray(int size) {

            return new SimpleJumpModel[size];
        }
    };

    public boolean isShowTitle() {

        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {

        this.showTitle = showTitle;
    }

    public boolean isHasVideoJoining() {

        return hasVideoJoining;
    }

    public void setHasVideoJoining(boolean hasVideoJoining) {

        this.hasVideoJoining = hasVideoJoining;
    }

    public String getPositionName() {

        return positionName;
    }

    public void setPositionName(String positionName) {

        this.positionName = positionName;
    }
}
