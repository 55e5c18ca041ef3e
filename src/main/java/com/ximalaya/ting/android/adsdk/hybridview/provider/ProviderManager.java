/*
 * Process-wide table from a module key to the AbilityRegistry serving it, reached through
 * Holder.INSTANCE. An entry holds either a class or a ready instance. A class is instantiated on
 * the first getProvider, given the key as its url, and the new instance is stored back in the
 * entry. registerProvider may replace the given registry with one built by a DelegateFactory. For
 * a key that already has an entry, it keeps the entry's class and replaces only the instance.
 */
package com.ximalaya.ting.android.adsdk.hybridview.provider;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.hybridview.JsProvider;
import com.ximalaya.ting.android.adsdk.hybridview.model.JsCmdArgs;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * javascript bridge原生能力管理器。
 * <p>按url管理各个AbilityRegistry。
 */
public final class ProviderManager implements JsProvider {

    /**
     * Each entry pairs a registry class with its instance, which is null until registered or
     * created.
     */
    private Map<String, Ability<AbilityRegistry>> registry;
    private DelegateFactory delegate;

    private ProviderManager() {
        this.registry = new HashMap<>();
    }

    private static ProviderManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 单例持有者。
     */
    public static final class Holder {
        public static ProviderManager INSTANCE = new ProviderManager();

        private Holder() {}
    }

    /**
     * 获取url对应的provider，只登记了类型时实例化并登记该实例。
     */
    public final AbilityRegistry getProvider(String url) {
        AbilityRegistry provider = null;
        try {
            Ability ability = registry.get(url);
            if (ability != null && ability.abilityCls != null) {
                if (ability.abilityImpl != null) {
                    return (AbilityRegistry) ability.abilityImpl;
                }
                // This needs an accessible no-arg constructor. A failure is caught and printed,
                // null is returned, and nothing is stored.
                provider = (AbilityRegistry) ability.abilityCls.newInstance();
                // The url is set before registering so that an AuthorizedRegistry can derive its
                // module name from it.
                provider.setUrl(url);
                // With a DelegateFactory set, the entry may end up holding a DelegatingRegistry,
                // while this first call still returns the raw instance; later calls return
                // whatever the entry holds.
                registerProvider(url, provider);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return provider;
    }

    private AbilityRegistry findProvider(JsCmdArgs cmdArgs) {
        // A null argument object or an empty service name yields null without a lookup.
        return cmdArgs == null || TextUtils.isEmpty(cmdArgs.service) ? null : getProvider(cmdArgs.service);
    }

    private void register(String url, String action, JsCommand cmd) {
        if (url == null || action == null || cmd == null) {
            return;
        }
        AbilityRegistry provider = getProvider(url);
        // A key with no entry, or whose class failed to instantiate, gets a new plain
        // AbilityRegistry.
        if (provider == null) {
            provider = new AbilityRegistry();
            registerProvider(url, provider);
        }
        provider.register(action, cmd);
    }

    public final void registerClass(String url, Class<? extends AbilityRegistry> cls) {
        // This overwrites any existing entry for the url, including a cached instance.
        registry.put(url, new Ability(cls, null));
    }

    /**
     * 登记provider实例；设置了{@link DelegateFactory}且其返回非null时，改为登记其创建的实例。
     */
    public final void registerProvider(String url, AbilityRegistry provider) {
        if (provider == null) {
            return;
        }
        if (delegate != null) {
            // createDelegate takes no argument; when it returns non-null, that object is stored
            // instead of the provider that was passed in.
            DelegatingRegistry delegating = delegate.createDelegate();
            if (delegating != null) {
                provider = delegating;
            }
        }
        // Keeping the entry lets a class registered earlier, such as ConfigModule under "common",
        // keep its class while gaining an instance.
        if (registry.get(url) != null) {
            // 已登记时只替换实例
            registry.get(url).abilityImpl = provider;
        } else {
            // For a new key, the provider's runtime class is recorded along with the instance.
            registry.put(url, new Ability(provider.getClass(), provider));
        }
    }

    /**
     * 登记全部provider，忽略key或值为null的项。
     */
    private void registerAll(Map<String, AbilityRegistry> all) {
        if (all == null) {
            return;
        }

        Set<String> keySet = all.keySet();
        for (String key : keySet) {
            // Entries with a null key or a null value are skipped; every other entry goes through
            // registerProvider and its delegate substitution.
            if (key == null || all.get(key) == null) {
                continue;
            }
            registerProvider(key, all.get(key));
        }
    }

    private static void setDelegate(DelegateFactory delegate) {
        // This only affects later registerProvider calls; entries already stored are not changed.
        Holder.INSTANCE.delegate = delegate;
    }
}
