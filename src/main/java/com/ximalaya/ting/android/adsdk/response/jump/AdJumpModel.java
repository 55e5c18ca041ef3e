/*
 * Parcelable jump model that extends SimpleJumpModel with an adapter model, a web-video model and
 * a creation time. writeToParcel writes the superclass fields first, then these three, and
 * readFromParcel reads them back in the same order, so a change to one side must be mirrored on
 * the other. toSimpleJumpModel builds a plain SimpleJumpModel from selected inherited properties.
 */
package com.ximalaya.ting.android.adsdk.response.jump;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterWebVideoModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.SimpleJumpModel;

public final class AdJumpModel extends SimpleJumpModel implements Parcelable {
    public static final Creator<AdJumpModel> CREATOR = new Creator<AdJumpModel>() {
        @Override
        public final AdJumpModel createFromParcel(Parcel parcel) {
            // Fields are filled by readFromParcel rather than by a constructor, since the class
            // has only the implicit no-argument one.
            AdJumpModel jumpModel = new AdJumpModel();
            jumpModel.readFromParcel(parcel);
            return jumpModel;
        }

        @Override
        public final AdJumpModel[] newArray(int size) {
            return new AdJumpModel[size];
        }
    };
    public AdSDKAdapterModel adapterModel;
    public AdSDKAdapterWebVideoModel webVideoModel;
    /**
     * Defaults to the wall-clock time of construction; readFromParcel replaces it, so an instance
     * passed through a Parcel keeps its first creation time.
     */
    public long createdTime = System.currentTimeMillis();

    @Override
    public int describeContents() {
        return 0;
    }

    private AdSDKAdapterModel getAdapterModel() {
        return this.adapterModel;
    }

    private void setAdapterModel(AdSDKAdapterModel adapterModel) {
        this.adapterModel = adapterModel;
    }

    private AdSDKAdapterWebVideoModel getWebVideoModel() {
        return this.webVideoModel;
    }

    private void setWebVideoModel(AdSDKAdapterWebVideoModel webVideoModel) {
        this.webVideoModel = webVideoModel;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(this.adapterModel, flags);
        parcel.writeParcelable(this.webVideoModel, flags);
        parcel.writeLong(this.createdTime);
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        // Each nested model is read with its own class's loader; either comes back null when null
        // was written.
        this.adapterModel = (AdSDKAdapterModel) parcel.readParcelable(AdSDKAdapterModel.class.getClassLoader());
        this.webVideoModel = (AdSDKAdapterWebVideoModel) parcel.readParcelable(AdSDKAdapterWebVideoModel.class.getClassLoader());
        this.createdTime = parcel.readLong();
    }

    private long getCreatedTime() {
        return this.createdTime;
    }

    private void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Copies url, external, landscape, show-title, share data, video-joining and position name
     * into a new SimpleJumpModel; adapterModel, webVideoModel and createdTime are not carried
     * over. A null argument returns null.
     */
    public static SimpleJumpModel toSimpleJumpModel(AdJumpModel adJumpModel) {
        if (adJumpModel == null) {
            return null;
        }
        SimpleJumpModel simpleJumpModel = new SimpleJumpModel();
        simpleJumpModel.setUrl(adJumpModel.getUrl());
        simpleJumpModel.setExternal(adJumpModel.isExternal());
        simpleJumpModel.setLandScape(adJumpModel.isLandScape());
        simpleJumpModel.setShowTitle(adJumpModel.isShowTitle());
        simpleJumpModel.setAdShareData(adJumpModel.getAdShareData());
        simpleJumpModel.setHasVideoJoining(adJumpModel.isHasVideoJoining());
        simpleJumpModel.setPositionName(adJumpModel.getPositionName());
        return simpleJumpModel;
    }
}
