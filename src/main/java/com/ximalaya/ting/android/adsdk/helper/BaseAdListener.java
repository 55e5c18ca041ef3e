package com.ximalaya.ting.android.adsdk.helper;

/**
 * 广告监听的基础类型，可注册到ComponentRegistry
 */
public interface BaseAdListener extends Component {
}
