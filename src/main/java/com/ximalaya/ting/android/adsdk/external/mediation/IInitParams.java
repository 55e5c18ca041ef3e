/*
 * Gives the custom controller used when an ad network is initialized.
 */
package com.ximalaya.ting.android.adsdk.external.mediation;

import com.ximalaya.ting.android.adsdk.external.IXmAdSDKCustomController;

/**
 * 初始化参数
 * 包括：渠道的控制
 */
public interface IInitParams {
    IXmAdSDKCustomController getCustomController();
}
