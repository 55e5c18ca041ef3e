/*
 * Holds a link's url, title, cover path, content text and an external-url flag, and carries them
 * across a Parcel, including when nested inside SimpleJumpModel. CREATOR creates an empty instance
 * and fills it through readFromParcel, so that method and writeToParcel together define the single
 * wire layout.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleShareData implements Parcelable {

    private String linkUrl;
    private String linkTitle;
    private String linkCoverPath;
    private String linkContent;
    private boolean externalUrl;

    public String getLinkUrl() {

        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {

        this.linkUrl = linkUrl;
    }

    public String getLinkTitle() {

        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {

        this.linkTitle = linkTitle;
    }

    public String getLinkCoverPath() {

        return linkCoverPath;
    }

    public void setLinkCoverPath(String linkCoverPath) {

        this.linkCoverPath = linkCoverPath;
    }

    public String getLinkContent() {

        return linkContent;
    }

    public void setLinkContent(String linkContent) {

        this.linkContent = linkContent;
    }

    public boolean isExternalUrl() {

        return externalUrl;
    }

    public void setExternalUrl(boolean externalUrl) {

        this.externalUrl = externalUrl;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The layout is four strings in the order url, title, cover path, content, followed by one
        // byte for externalUrl (1 or 0). SimpleJumpModel embeds this layout inside its own parcel,
        // so changing it affects both types.
        dest.writeString(this.linkUrl);
        dest.writeString(this.linkTitle);
        dest.writeString(this.linkCoverPath);
        dest.writeString(this.linkContent);
        dest.writeByte(this.externalUrl ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {

        this.linkUrl = source.readString();
        this.linkTitle = source.readString();
        this.linkCoverPath = source.readString();
        this.linkContent = source.readString();
        // Any non-zero byte reads as true, so only 0 maps back to false.
        this.externalUrl = source.readByte() != 0;
    }

    public SimpleShareData() {

    }


    public static final Creator<SimpleShareData> CREATOR = new Creator<SimpleShareData>() {
        @Override
        public SimpleShareData createFromParcel(Parcel source) {

            // Starts from an instance whose fields are all null or false, and readFromParcel
            // replaces each of them.
            SimpleShareData shareData = new SimpleShareData();
            shareData.readFromParcel(source);
            return shareData;
        }

        @Override
        public SimpleShareData[] newArray(int size) {

            return new SimpleShareData[size];
        }
    };

}
