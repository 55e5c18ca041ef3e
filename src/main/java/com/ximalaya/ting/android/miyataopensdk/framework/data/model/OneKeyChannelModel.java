/*
 * Holds one channel entry for the one-key channel list. The fields have no setters, so they get
 * their values only when the response is deserialized. The getters expose the id, name, three
 * cover images and the sort order.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

/**
 * 一键上车渠道实体
 */

public class OneKeyChannelModel extends XimalayaResponse {
    /**
     * 频道id
     */
    private long channelId;
    /**
     * 频道名称
     */
    private String channelName;
    /**
     *  竖版大图
     */
    private String coverUrl;
    /**
     *  横版大图
     */
    private String rectCoverUrl;
    /**
     *  方形小图
     */
    private String squareCoverUrl;
    /**
     * 频道排序
     */
    private String orderNum;

    public long getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getSquareCoverUrl() {
        return squareCoverUrl;
    }

    public String getRectCoverUrl() {
        return rectCoverUrl;
    }

    /**
     * The order is kept as a String, so comparing it without parsing sorts by text: "10" comes
     * before "9".
     */
    public String getOrderNum() {
        return orderNum;
    }

}
