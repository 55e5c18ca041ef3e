/*
 * Fixed set of app-store package names, filled in the constructor, that findMarketPackage checks
 * resolved activities against so a market link can be pinned to a known store.
 */
package com.ximalaya.ting.android.adsdk.click;

import java.util.HashSet;

/**
 * 应用市场
 *
 */
final class MarketPackages extends HashSet<String> {

    MarketPackages() {
        // 小米
        add("com.xiaomi.market");

        // 华为
        add("com.huawei.appmarket");

        // 魅族
        add("com.meizu.mstore");

        // OPPO
        add("com.oppo.market");

        // vivo
        add("com.bbk.appstore");

        // 三星
        add("com.sec.android.app.samsungapps");

        // 联想
        add("com.lenovo.leos.appstore");

        // zte
        add("zte.com.market");

        // gionee
        add("com.gionee.aora.market");
    }
}
