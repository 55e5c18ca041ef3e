/*
 * Holds the values for one ad report and turns them into an XmAdsRecord. Callers start with
 * newBuilder or the Builder constructor, which take the two required strings: log type and
 * position name. They chain the optional setters, then call build, which copies every builder
 * field into a new model. createAdCollectData then maps a subset of those fields onto a fresh
 * record for reporting.
 */
package com.ximalaya.ting.android.opensdk.ad;

import com.ximalaya.ting.android.opensdk.player.advertis.XmAdsRecord;

public class AdReportModel {
    // 以下字段用于数据上报
    private String logType;
    private String positionName;
    private int categoryId;
    private int subcategoryId;
    /**
     * Only the first element of this array is ever reported; the rest are kept but never read by
     * createAdCollectData.
     */
    private int keywordId[];
    private int showPlace;
    private int showType;
    private int frames;
    private int position;
    private int sourceType; //来源类型
    // 是否是产品经理需要的样式
    private boolean isProductManagerStyle;

    /**
     * Private so instances come only from Builder.build; each value goes through the public
     * setter, so a built model can still be changed afterwards.
     */
    private AdReportModel(Builder builder) {
        setLogType(builder.logType);
        setPositionName(builder.positionName);
        setCategoryId(builder.categoryId);
        setSubcategoryId(builder.subcategoryId);
        setKeywordId(builder.keywordId);
        setShowPlace(builder.showPlace);
        setShowType(builder.showType);
        setFrames(builder.frames);
        setPosition(builder.position);
        setSourceType(builder.sourceType);
        setProductManagerStyle(builder.isProductManagerStyle);
    }

    /**
     * Same as calling the Builder constructor; fields not set later stay at 0, false or null.
     */
    public static Builder newBuilder(String logType, String positionName) {
        return new Builder(logType, positionName);
    }

    /**
     * Each setter returns this so calls chain; a builder can be reused, and every build call
     * yields a separate model holding the values set so far.
     */
    public static final class Builder {
        private String logType;
        private String positionName;
        private int categoryId;
        private int subcategoryId;
        private int keywordId[];
        private int showPlace;
        private int showType;
        private int frames;
        private int position;
        private int sourceType;
        private boolean isProductManagerStyle;


        /**
         * logType and positionName are the only values set here; they can still be replaced by the
         * matching setters below.
         */
        public Builder(String logType, String positionName) {
            this.logType = logType;
            this.positionName = positionName;
        }


        public Builder categoryId(int categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder subcategoryId(int subcategoryId) {
            this.subcategoryId = subcategoryId;
            return this;
        }

        /**
         * Stores the array reference, not a copy, so editing the array after build also changes
         * what the built model reports.
         */
        public Builder keywordId(int[] keywordId) {
            this.keywordId = keywordId;
            return this;
        }

        public Builder showPlace(int showPlace) {
            this.showPlace = showPlace;
            return this;
        }

        public Builder showType(int showType) {
            this.showType = showType;
            return this;
        }

        public Builder frames(int frames) {
            this.frames = frames;
            return this;
        }

        public Builder position(int position) {
            this.position = position;
            return this;
        }

        public AdReportModel build() {
            return new AdReportModel(this);
        }

        /**
         * Replaces the log type given to the constructor; the last call before build wins.
         */
        public Builder logType(String logType) {
            this.logType = logType;
            return this;
        }

        public Builder positionName(String positionName) {
            this.positionName = positionName;
            return this;
        }

        public Builder isProductManagerStyle(boolean isProductManagerStyle){
            this.isProductManagerStyle =isProductManagerStyle;
            return this;
        }
    }


    /**
     * Builds a new record on every call. It copies log type, position name, show type, category,
     * frames, subcategory, show place and at most one keyword. Position, source type and the style
     * flag are not carried into the record.
     */
    public XmAdsRecord createAdCollectData() {
        XmAdsRecord XmAdsRecord = new XmAdsRecord();
        XmAdsRecord.setLogType(getLogType());
        XmAdsRecord.setPositionName(getPositionName());
        XmAdsRecord.setShowType(getShowType());
        XmAdsRecord.setCategoryId(getCategoryId());
        XmAdsRecord.setFrames(getFrames());
        XmAdsRecord.setSubcategoryId(getSubcategoryId());
        // Guards null and empty arrays: {7, 9} reports keyword 7, while null or {} skips
        // setKeywordId on the record entirely.
        if (getKeywordId() != null && getKeywordId().length > 0) {
            XmAdsRecord.setKeywordId(getKeywordId()[0]);
        }
        XmAdsRecord.setShowPlace(getShowPlace());
        return XmAdsRecord;
    }

    /**
     * Readable only through this getter; createAdCollectData does not report it.
     */
    public boolean isProductManagerStyle() {
        return isProductManagerStyle;
    }

    public void setProductManagerStyle(boolean productManagerStyle) {
        this.isProductManagerStyle = productManagerStyle;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public int[] getKeywordId() {
        return keywordId;
    }

    public void setKeywordId(int[] keywordId) {
        this.keywordId = keywordId;
    }

    public int getShowPlace() {
        return showPlace;
    }

    public void setShowPlace(int showPlace) {
        this.showPlace = showPlace;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getFrames() {
        return frames;
    }

    public void setFrames(int frames) {
        this.frames = frames;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getSubcategoryId() {
        return subcategoryId;
    }

    public void setSubcategoryId(int subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Set only through the public setter or copied from the builder's sourceType field during
     * construction.
     */
    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
