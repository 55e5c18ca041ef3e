/*
 * Holds a fixed list of allowed domains plus a list loaded from the remote config key
 * "hybridInternalDomain", and decides whether a host belongs to either list. The loader clears and
 * refills the shared list on a background task, while the host check may read it from any thread.
 * A host matches a listed domain only when it equals that domain or is a subdomain of it. When the
 * SDK reports debug mode, a loopback prefix also passes. OfflineWebInterceptProvider reads these
 * package-visible lists directly.
 */
package com.ximalaya.ting.android.adsdk.helper;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hybrid 域名管理类
 */
public final class HybridDomainManager {

	public static final String XIMALAYA_DOMAIN = "ximalaya.com";
	public static final String XMCDN_DOMAIN = "xmcdn.com";
	public static final String XIAOYASTAR_DOMAIN = "xiaoyastar.com";
	static final List<String> LOCAL_HOSTS = Arrays.asList("127.0.0.1");

	List<String> defaultDomains = Arrays.asList(XIMALAYA_DOMAIN, XMCDN_DOMAIN, XIAOYASTAR_DOMAIN);

	/**
	 * Copy-on-write, so a host check that iterates the list never sees a concurrent modification
	 * while the config loader clears it and adds entries.
	 */
	List<String> internalDomains = new CopyOnWriteArrayList<>();

	/**
	 * 单例定义。
	 */
	static final class SingletonHolder {
		/**
		 * Created the first time getInstance touches the holder class, because the JVM initialises
		 * a nested class lazily.
		 */
		private static HybridDomainManager INSTANCE = new HybridDomainManager();

		private SingletonHolder() {
		}
	}

	/**
	 * 获取实例方法。
	 *
	 * @return HybridDomainManager
	 */
	public static HybridDomainManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 构造函数
	 */
	private HybridDomainManager() {

	}

	/**
	 * 异步刷新内部域名
	 */
	private void refreshDomainsAsync() {
		// Runs the load off the caller's thread; until it finishes, the internal list may be empty
		// or only partly filled.
		TaskManager.getInstance().runNormal(new Runnable() {
			@Override
			public void run() {
				// 加载内部域名
				loadInternalDomains();
			}
		});
	}

	/**
	 * 加载内部域名
	 */
	private void loadInternalDomains() {
		// 清空数据集
		if (internalDomains != null && internalDomains.size() > 0) {
			// Clearing first makes a reload replace the list; if the config is then empty or
			// malformed, the list stays empty.
			internalDomains.clear();
		}

		// 获取配置
		String json = ConfigManager.getInstance().getString("hybridInternalDomain");

		if (TextUtils.isEmpty(json)) {
			return;
		}

		try {
			JSONObject object = new JSONObject(json);
			// getJSONArray throws when "domains" is missing or is not an array, which lands in the
			// catch and leaves the list empty; each entry is trimmed, and empty entries are
			// skipped.
			JSONArray jsonArray = object.getJSONArray("domains");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					String domain = jsonArray.optString(i);
					if (!TextUtils.isEmpty(domain)) {
						internalDomains.add(domain.trim());
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否为允许的 Host
	 * 只验证通过域名验证
	 *
	 * @param host 域名
	 * @return 结果
	 */
	private boolean isAllowedHost(String host) {
		if (TextUtils.isEmpty(host)) {
			return false;
		}

		// 利用默认的域名作为黑白名单, 判断一个是 host 是否包含在里面
		if (defaultDomains.size() > 0) {
			for (String domain : defaultDomains) {
				if (matchesDomain(host, domain)) {
					return true;
				}
			}
		}

		// 利用内部定义的域名作为黑白名单, 判断一个是 host 是否包含在里面
		if (internalDomains.size() > 0) {
			for (String domain : internalDomains) {
				if (matchesDomain(host, domain)) {
					return true;
				}
			}
		}

		// 如果是 debug 模式, 则开启本地 Host 开启
		if (XmAdSdk.InstanceHolder.get().isDebug() && LOCAL_HOSTS != null) {
			for (int i = 0; i < LOCAL_HOSTS.size(); i++) {
				if (host.startsWith(LOCAL_HOSTS.get(i))) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 判断 host 是否为该域名本身或其子域名
	 *
	 * @param host   域名
	 * @param domain 名单中的域名
	 * @return 结果
	 */
	private static boolean matchesDomain(String host, String domain) {
		if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
			return false;
		}
		String h = host.toLowerCase(Locale.ROOT);
		String d = domain.toLowerCase(Locale.ROOT);
		// A leading dot in a listed domain is dropped, so ".example.com" and "example.com" behave
		// alike: "a.example.com" matches either one, while "badexample.com" does not, because the
		// dot before the domain is required.
		if (d.startsWith(".")) {
			d = d.substring(1);
		}
		// A listed domain of just "." becomes empty here and must match nothing; otherwise any
		// host ending in a dot would pass.
		if (d.isEmpty()) {
			return false;
		}
		return h.equals(d) || h.endsWith("." + d);
	}
}
