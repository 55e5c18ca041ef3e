/*
 * Empty common supertype shared by the RTB ad and price interfaces.
 */
package com.ximalaya.ting.android.adsdk.s2srtb.info;

public interface RtbBaseInfo {

}
