/*
 * Exposes a bid price, returned as a String, on the shared RTB type.
 */
package com.ximalaya.ting.android.adsdk.s2srtb.info;

public interface RtbPriceInfo extends RtbBaseInfo {

    String getPrice();

}
