/*
 * Registers the built-in bridge modules with the shared ProviderManager. Constructing it registers
 * the ConfigModule class under "common", and ProviderManager creates the instance on the first
 * lookup. The static helpers register a registry class, a ready registry, or a single command
 * under a module key. The key is built through String.valueOf, so a null url becomes the key
 * "null".
 */
package com.ximalaya.ting.android.adsdk.hybridview.provider;

import com.ximalaya.ting.android.adsdk.hybridview.JsProvider;
import com.ximalaya.ting.android.adsdk.hybridview.provider.config.ConfigModule;

/**
 * 登记内置的javascript bridge能力。
 */
public class DefaultProviders implements JsProvider {

    /**
     * Only the class is stored here, so ConfigModule is created when getProvider("common") is
     * first called.
     */
    public DefaultProviders() {
        // 登记config模块 (the common module: AuthorizedRegistry lets its config call through unchecked)
        registerClass("common", ConfigModule.class);
    }

    private static void registerInstance(String url, AuthorizedRegistry provider) {
        ProviderManager.Holder.INSTANCE.registerProvider("".concat(String.valueOf(url)), provider);
    }

    public static void registerClass(String url,
                                     Class<? extends AuthorizedRegistry> cls) {
        ProviderManager.Holder.INSTANCE.registerClass("".concat(String.valueOf(url)), cls);
    }

    private static void registerCommand(String url, String action, JsCommand cmd) {
        String key = "".concat(String.valueOf(url));
        ProviderManager manager = ProviderManager.Holder.INSTANCE;
        // concat always returns a string, so key is never null; the check really guards action and
        // cmd.
        if (key != null && action != null && cmd != null) {
            AbilityRegistry provider = manager.getProvider(key);
            if (provider == null) {
                // With no registry under the key, a plain AbilityRegistry is created, registered
                // and then given the command; it does no permission check.
                provider = new AbilityRegistry();
                manager.registerProvider(key, provider);
            }
            provider.register(action, cmd);
        }
    }

}
