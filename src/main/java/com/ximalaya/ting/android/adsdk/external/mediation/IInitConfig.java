/*
 * Supplies initialization parameters for three ad networks, one getter for each.
 */
package com.ximalaya.ting.android.adsdk.external.mediation;

/**
 * 媒体的初始化参数
 */
public interface IInitConfig {
   IInitParams getCSJInitParams();
   IInitParams getGDTInitParams();
   IInitParams getJADInitParams();
}
