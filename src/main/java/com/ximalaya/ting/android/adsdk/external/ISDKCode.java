/*
 * Lists the integer error codes the SDK reports and, in CODE_MAPPING, a Chinese message for each,
 * so a caller holding only a code can look up readable text.
 */
package com.ximalaya.ting.android.adsdk.external;

import java.util.HashMap;
import java.util.Map;

public interface ISDKCode {

    /**
     * description: 没有广告返回
     */
    int ERROR_CODE_NO_AD = 10000;

    /**
     * description: 请求广告条件不满足, 比如context为null, slotId为null等原因
     */
    int ERROR_CODE_NO_CONDITIONS = 10001;
    /**
     * description: slotId 未激活或已关闭,请联系服务端同学将此slotId配置
     */
    int ERROR_CODE_SLOTID_CLOSED = 10002;
    /**
     * description: 未初始化,需要先调用init
     */
    int ERROR_CODE_NO_INIT = 10003;

    /**
     * description: 广告加载超时
     */
    int ERROR_CODE_LOAD_TIMEOUT = 10004;

    /**
     * description: 广告请求失败
     */
    int ERROR_CODE_REQUEST_ERROR = 10006;

    /**
     * description: 广告sdk内部崩溃,具体看回调的信息
     */
    int ERROR_CODE_CREASH_ERROR = 60000;

    int ERROR_CODE_THIRD_SDK_INIT_ERROR = 20001;

    int ERROR_CODE_THIRD_SDK_INIT_THROW_ERROR = 20002;

    int ERROR_CODE_THIRD_SDK_INIT_TIME_OUT = 20003;

    int ERROR_CODE_THIRD_SDK_INIT_PARAMS_ERROR = 20004;

    /**
     * Built with double-brace initialization, an anonymous HashMap subclass filled once when the
     * interface is loaded; as an interface field it is public static final, but the map itself
     * stays mutable. A lookup such as CODE_MAPPING.get(10004) returns the load-timeout message,
     * while a code not put here, such as 10005, returns null.
     */
    Map<Integer, String> CODE_MAPPING = new HashMap<Integer, String>() {{
        put(ERROR_CODE_NO_AD, "没有广告返回");
        put(ERROR_CODE_NO_CONDITIONS, "不满足广告请求条件-比如context为null slotId为null等原因");
        put(ERROR_CODE_SLOTID_CLOSED, "slotId 未激活或已关闭,请联系服务端同学将此slotId配置下");
        put(ERROR_CODE_NO_INIT, "未初始化,需要先调用init");
        put(ERROR_CODE_LOAD_TIMEOUT, "广告加载超时");
        put(ERROR_CODE_REQUEST_ERROR, "广告请求失败");
        put(ERROR_CODE_CREASH_ERROR, "广告SDK内部崩溃cache,具体看回调的信息");
        put(ERROR_CODE_THIRD_SDK_INIT_ERROR, "三方sdk初始化失败,具体看回调的信息");
        put(ERROR_CODE_THIRD_SDK_INIT_THROW_ERROR, "三方sdk初始化异常,具体看回调的信息");
        put(ERROR_CODE_THIRD_SDK_INIT_TIME_OUT, "三方sdk初始化超时");
        put(ERROR_CODE_THIRD_SDK_INIT_PARAMS_ERROR, "三方sdk初始化时参数异常");
    }};
}
