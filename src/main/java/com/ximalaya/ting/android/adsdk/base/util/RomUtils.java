/*
 * Detects the vendor system by probing a fixed list of system properties in order and caches the
 * first hit, or the plain Android release when none is set. getRomInfo is synchronized, so the
 * probe runs once and every caller gets the same shared RomOsInfo object.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * 识别厂商系统（名字与版本），写入cookie
 */
public class RomUtils {

    public static class RomOsInfo {
        public String name;
        public String version;
    }

    /**
     * Each entry pairs a system name with a property key. Order matters because the first
     * non-empty property wins.
     */
    private static final String[][] ROMS = {
            {"miui", "ro.miui.ui.version.name"},
            {"emui", "ro.build.version.emui"},
            {"coloros", "ro.build.version.opporom"},
            {"funtouch", "ro.vivo.os.version"},
            {"flyme", "ro.build.display.id"},
    };

    private static RomOsInfo romInfo;

    public static synchronized RomOsInfo getRomInfo() {
        if (romInfo == null) {
            RomOsInfo info = new RomOsInfo();
            info.name = "android";
            info.version = Build.VERSION.RELEASE;
            for (String[] rom : ROMS) {
                String v = getProp(rom[1]);
                if (!TextUtils.isEmpty(v)) {
                    info.name = rom[0];
                    info.version = v;
                    break;
                }
            }
            romInfo = info;
        }
        return romInfo;
    }

    private static String getProp(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            // SystemProperties is a hidden platform class, so it is reached by reflection. The
            // empty default makes an unset key read as empty, and any reflection failure is
            // treated as unset too.
            Object v = c.getMethod("get", String.class, String.class).invoke(null, key, "");
            return v == null ? "" : v.toString();
        } catch (Throwable t) {
            return "";
        }
    }
}
