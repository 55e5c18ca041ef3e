/*
 * Checked exception with a fixed message and no cause or extra fields.
 */
package com.ximalaya.ting.android.adsdk.helper.exception;

/**
 * 请求的广告位不在初始化配置中（被屏蔽）
 */
public class SlotBlockedException extends Exception {

    public SlotBlockedException() {
        super("slot blocked");
    }
}
