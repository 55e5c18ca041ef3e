/*
 * Holds the five values that AdSDKAdapterModel builds on: response id, ad id, position id, type
 * and a commonReportMap string. It also defines their parcel layout, which the subclass extends by
 * calling super first in both writeToParcel and readFromParcel. The two methods handle the fields
 * in the same order. CREATOR rebuilds an instance through the protected no-arg constructor
 * followed by readFromParcel.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseAdSDKAdapterModel implements Parcelable {

    // 请求响应的id
    private long responseId;

    // 广告id
    private int adid;

    // 广告位置id
    private String adPositionId;

    private int adtype;

    private String commonReportMap;

    /**
     * 无参构造函数
     */
    protected BaseAdSDKAdapterModel() {

    }

    /**
     * 获取响应id
     */
    public long getResponseId() {
        return responseId;
    }

    /**
     * 获取广告id
     */
    public int getAdid() {
        return adid;
    }

    /**
     * 获取广告位置id
     */
    public String getAdPositionId() {
        return adPositionId;
    }

    public int getAdtype() {
        return adtype;
    }

    public String getCommonReportMap() {
        return commonReportMap;
    }

    public BaseAdSDKAdapterModel(long responseId, int adid, String adPositionId, int adtype, String commonReportMap) {
        this.responseId = responseId;
        this.adid = adid;
        this.adPositionId = adPositionId;
        this.adtype = adtype;
        this.commonReportMap = commonReportMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.responseId);
        dest.writeInt(this.adid);
        dest.writeString(this.adPositionId);
        dest.writeInt(this.adtype);
        dest.writeString(this.commonReportMap);
    }

    /**
     * A plain public method, not part of Parcelable, so subclasses can override it and chain to
     * it. It must consume exactly the five values writeToParcel wrote, in the same order.
     */
    public void readFromParcel(Parcel source) {
        this.responseId = source.readLong();
        this.adid = source.readInt();
        this.adPositionId = source.readString();
        this.adtype = source.readInt();
        this.commonReportMap = source.readString();
    }

    /**
     * Always yields a BaseAdSDKAdapterModel that reads only the first five values, so it fits
     * parcels written by this class itself. A subclass parcel needs the subclass CREATOR to read
     * its remaining fields.
     */
    public static final Creator<BaseAdSDKAdapterModel> CREATOR = new Creator<BaseAdSDKAdapterModel>() {
        @Override
        public BaseAdSDKAdapterModel createFromParcel(Parcel source) {
            BaseAdSDKAdapterModel item = new BaseAdSDKAdapterModel();
            item.readFromParcel(source);
            return item;
        }

        @Override
        public BaseAdSDKAdapterModel[] newArray(int size) {
            return new BaseAdSDKAdapterModel[size];
        }
    };
}
