/*
 * Carries one config request to the url filter and applies its answer. On a result with ret 0 it
 * records the verify time in ConfigManager under the page key, appId and api list, evicting the
 * earliest key beyond MAX_RECORDS. It then saves the grant to ConfigStore and reports success. Any
 * other ret is passed back as a failure with the filter's code and message, and onError reports a
 * -1 response carrying the error code and message as JSON.
 */
package com.ximalaya.ting.android.adsdk.hybridview.provider.config;

import com.ximalaya.ting.android.adsdk.hybridview.DataCallback;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;
import com.ximalaya.ting.android.adsdk.hybridview.HybridViewManager;
import com.ximalaya.ting.android.adsdk.hybridview.NativeResponse;
import com.ximalaya.ting.android.adsdk.hybridview.model.RequestHostEntity;
import com.ximalaya.ting.android.adsdk.hybridview.model.VerifyResult;
import com.ximalaya.ting.android.adsdk.hybridview.provider.JsCommand.Callback2;

import org.json.JSONException;
import org.json.JSONObject;

final class VerifyResultCallback implements DataCallback {
	VerifyResultCallback(ConfigManager mgr, HybridView webView, String url,
					RequestHostEntity requestHostEntity, Callback2 callback2) {
		this.mgr = mgr;
		this.webView = webView;
		this.url = url;
		this.requestHostEntity = requestHostEntity;
		this.callback2 = callback2;
	}
	/**
	 * Request context captured at creation; url is the raw page url and becomes a page key only
	 * when the result arrives.
	 */
	final ConfigManager mgr;
	final HybridView webView;
	final String url;
	final RequestHostEntity requestHostEntity;
	final Callback2 callback2;

	@Override
	public final void onResult(Object result) {
		// The result is cast to VerifyResult, and ret 0 is the only value treated as success.
		VerifyResult resultEntity = (VerifyResult) result;
		if (resultEntity.ret == 0) {
			String urlNew = HybridViewManager.HybridViewManagerHolder.getInstance().pageKeyProvider.getPageKey(url);
			ConfigManager manager = mgr;
			// Same NUL-joined pageKey, appId and apiList key that ConfigProvider reads for the 30-second reuse.
			String key = urlNew + "\0" + requestHostEntity.appId + "\0" + requestHostEntity.jsApiList;
			// Example: if this put makes 31 keys, the first inserted key is removed.
			manager.verifiedTimes.put(key, System.currentTimeMillis());
			if (manager.verifiedTimes.size() > ConfigManager.MAX_RECORDS) {
				String firstKey = (String) manager.verifiedTimes.keySet().toArray()[0];
				manager.verifiedTimes.remove(firstKey);
			}
			// The grant is stored before success is delivered, so the view already holds the api
			// list when the page is told.
			ConfigManager.saveConfig(webView, urlNew, requestHostEntity.appId, requestHostEntity.jsApiList);
			callback2.deliver(NativeResponse.success());
			return;
		}
		callback2.deliver(NativeResponse.fail(resultEntity.ret, resultEntity.msg));
	}

	/**
	 * Handles a result the same way as onResult, but a null result is ignored without any reply.
	 */
	private void handleResult(VerifyResult resultEntity) {
		if (resultEntity != null) {
			if (resultEntity.ret == 0) {
				String urlNew = HybridViewManager.HybridViewManagerHolder.getInstance().pageKeyProvider.getPageKey(url);
				ConfigManager manager = mgr;
				String key = urlNew + "\0" + requestHostEntity.appId + "\0" + requestHostEntity.jsApiList;
				manager.verifiedTimes.put(key, System.currentTimeMillis());
				if (manager.verifiedTimes.size() > ConfigManager.MAX_RECORDS) {
					String firstKey = (String) manager.verifiedTimes.keySet().toArray()[0];
					manager.verifiedTimes.remove(firstKey);
				}
				ConfigManager.saveConfig(webView, urlNew, requestHostEntity.appId, requestHostEntity.jsApiList);
				callback2.deliver(NativeResponse.success());
				return;
			}
			callback2.deliver(NativeResponse.fail(resultEntity.ret, resultEntity.msg));
		}
	}

	@Override
	public final void onError(int errorCode, String errorMsg) {
		AdLogger.log("JsSdkConfigManager", "getCheckJsApiHost onError " + errorCode + " " + errorMsg);
		// If adding to the JSON throws, the callback gets no reply at all.
		JSONObject result = new JSONObject();

		try {
			result.put("ret", errorCode);
			result.put("msg", errorMsg);
			// Uses a fixed -1 code, unlike onResult, which passes on the filter's own ret.
			callback2.deliver(new NativeResponse(-1L, " verify failed code:" + errorCode + " msg : " + errorMsg, result));
		} catch (JSONException e) {
			e.printStackTrace();
		}


	}
}
