/*
 * Forwards registration, lookup and execution to a wrapped AbilityRegistry, so its own inherited
 * map stays empty. Each forwarding method is final and passes its arguments unchanged, so any
 * check the delegate makes, such as an AuthorizedRegistry's, still runs. getUrl and setUrl are not
 * forwarded, so the url this wrapper holds is its own.
 */
package com.ximalaya.ting.android.adsdk.hybridview.provider;

import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;
import com.ximalaya.ting.android.adsdk.hybridview.JsProvider;

import org.json.JSONObject;

/**
 * 将接口调用委托给{@link #delegate}。
 * <p>由{@link DelegateFactory}创建，{@link ProviderManager#registerProvider(String, AbilityRegistry)}
 * 登记时用它替换传入的实例。</p>
 */
public final class DelegatingRegistry extends AbilityRegistry implements JsProvider {

    protected final AbilityRegistry delegate;

    private DelegatingRegistry(AbilityRegistry delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void put(String key, JsCommand command) {
        delegate.put(key, command);
    }

    @Override
    public final void registerClass(String key, Class<? extends JsCommand> commandClass) {
        delegate.registerClass(key, commandClass);
    }

    @Override
    public final void registerWithKey(String key, JsCommand command, String name) {
        delegate.registerWithKey(key, command, name);
    }

    @Override
    public final void register(String key, JsCommand command) {
        delegate.register(key, command);
    }

    @Override
    public final void execute(HybridView webView, String apiName, JSONObject params, String funId,
                              JsCommand.Callback2 callback) throws Throwable {
        // funId and the callback reach the delegate unchanged, so result delivery is entirely up
        // to the delegate.
        delegate.execute(webView, apiName, params, funId, callback);
    }

    @Override
    public final JsCommand getAbility(String key) {
        return delegate.getAbility(key);
    }
}
