/*
 * Wires up the offline-resource module by building a signature creator, a config callback, an HTTP
 * provider and a web-intercept provider, then handing them to the import helper in a single init
 * call. It also builds signed request parameters. User, device, version, channel and package data
 * are collected from app utilities and the SDK's self config into a RequestInfo, merged into a
 * copy of the caller's map, and passed to ImportSDKHelper.handleParams, which produces the
 * signature.
 */
package com.ximalaya.ting.android.adsdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IOfflineResourceApi;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IXmSelfConfig;
import com.ximalaya.ting.android.adsdk.external.SDKConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 离线资源助手
 */
public final class OfflineResourceHelper {

	/**
	 * 初始化离线资源
	 *
	 * @param context 上下文
	 * @param path    路径
	 */
	private static void initOfflineResource(Context context, String path) {
		// Each collaborator is a new instance created for this init call.
		IOfflineResourceApi.ISignatureCreator signatureCreator = createSignatureCreator(context);
		IOfflineResourceApi.IConfigCenterData callback = new OfflineResourceCallback();
		IOfflineResourceApi.IHttpProvider httpProvider = createHttpProvider();
		IOfflineResourceApi.IWebInterceptProvider webInterceptProvider = createWebInterceptProvider();

		// 初始化离线资源
		ImportSDKHelper.initOfflineResource(context,
				path,
				signatureCreator,
				callback,
				httpProvider,
				webInterceptProvider);
	}

	/**
	 * 创建 WebInterceptProvider
	 *
	 * @return 实例
	 */
	private static IOfflineResourceApi.IWebInterceptProvider createWebInterceptProvider() {
		return new OfflineWebInterceptProvider();
	}

	/**
	 * 创建 HttpProvider
	 *
	 * @return 实例
	 */
	private static IOfflineResourceApi.IHttpProvider createHttpProvider() {
		return new OfflineHttpProvider();
	}

	/**
	 * 创建签名生成器
	 *
	 * @param context 上下文
	 * @return 实例
	 */
	private static IOfflineResourceApi.ISignatureCreator createSignatureCreator(Context context) {
		return new OfflineSignatureCreator(context);
	}

	/**
	 * 构建请求参数
	 *
	 * @param context 上下文
	 * @param params  原始参数
	 * @param append  是否追加
	 * @return 签名
	 */
	public static String buildParams(Context context, Map<String, String> params, boolean append) {
		String result;
		// With append, the signature is computed over an enriched copy, and only the signature is
		// written back into the caller's map, so that map must be mutable and never receives the
		// added fields. Without append, the caller's map is signed as given and not modified here.
		if (append) {
			RequestInfo info = buildRequestInfo(context);
			Map<String, String> newMap = new HashMap<>(params);
			// A token is added only alongside a uid; with no uid, neither key is present.
			if (!TextUtils.isEmpty(info.userId)) {
				newMap.put("uid", info.userId);
				if (!TextUtils.isEmpty(info.userToken)) {
					newMap.put("token", info.userToken);
				}
			}

			// These keys are put even when their values are null, for example deviceId and impl
			// when the context is null.
			newMap.put("device", info.device);
			newMap.put("deviceId", info.deviceId);
			newMap.put("version", info.version);
			newMap.put("channel", info.channel);
			newMap.put("impl", info.impl);
			result = ImportSDKHelper.handleParams(context, newMap);
			// 保存签名
			params.put("signature", result);
		} else {
			result = ImportSDKHelper.handleParams(context, params);
		}

		return result;
	}

	/**
	 * 构建请求需要的用户信息
	 */
	public static final class RequestInfo {
		// 用户 ID
		public String userId;
		// 用户 TOKEN
		public String userToken;
		// 设备类型
		public String device = "android";
		// 设备 ID
		public String deviceId;
		// app 版本
		public String version;
		// 渠道
		public String channel;
		// 包名
		public String impl;

		/**
		 * 构建参数表
		 *
		 * @param params 原始参数
		 * @return 处理后
		 */
		private Map<String, String> buildParamMap(Map<String, String> params) {
			// Produces the same enriched map as the append branch of buildParams, built from this
			// object's fields, without changing the input map.
			Map<String, String> newMap = new HashMap<>(params);
			if (!TextUtils.isEmpty(userId)) {
				newMap.put("uid", userId);
				if (!TextUtils.isEmpty(userToken)) {
					newMap.put("token", userToken);
				}
			}

			newMap.put("device", device);
			newMap.put("deviceId", deviceId);
			newMap.put("version", version);
			newMap.put("channel", channel);
			newMap.put("impl", impl);
			return newMap;
		}
	}

	/**
	 * 构建请求信息
	 *
	 * @param context 上下文
	 * @return 请求信息
	 */
	private static RequestInfo buildRequestInfo(Context context) {
		RequestInfo info = new RequestInfo();

		// 设置默认 Device 为 Android
		info.device = "android";

		// 处理版本
		try {
			// If reading the version fails, the exception is swallowed and version stays null.
			info.version = AppUtil.getVersionName(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 处理 XmSelfConfig 的配置
		SDKConfig sdkConfig = XmAdSdk.InstanceHolder.get().config;
		if (sdkConfig != null) {
			IXmSelfConfig xmSelfConfig = sdkConfig.getXmSelfConfig();
			if (xmSelfConfig != null) {
				info.channel = xmSelfConfig.getAppChannel();
				// 只有在 userId, token 两个字段都有值的时候, 我们才赋值上
				if (!TextUtils.isEmpty(xmSelfConfig.uid()) && !TextUtils.isEmpty(xmSelfConfig.userToken())) {
					info.userId = xmSelfConfig.uid();
					info.userToken = xmSelfConfig.userToken();
				}
			}
		}

		// With a null context, deviceId and impl stay null, while device, version and channel keep
		// whatever was set above.
		if (context == null) {
			return info;
		}

		info.deviceId = AppUtil.getDeviceId(context);

		// 处理包名
		info.impl = context.getPackageName();

		return info;
	}
}
