/*
 * Maps command names to native command handlers and runs a bridge call on the handler found by
 * name. A handler is registered either as a ready instance or as a class, which is created on the
 * first lookup and cached. register, put and registerWithKey all end in one map put, so a later
 * registration under the same key replaces the earlier one. execute resolves the name through
 * getAbility and hands the page, params, callback and call id to the command's attach. An unknown
 * name throws a JsApiException carrying this registry's url, which ProviderManager sets when it
 * creates the registry from a class.
 */
package com.ximalaya.ting.android.adsdk.hybridview.provider;

import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;
import com.ximalaya.ting.android.adsdk.hybridview.JsProvider;
import com.ximalaya.ting.android.adsdk.hybridview.JsResult;
import com.ximalaya.ting.android.adsdk.hybridview.exception.JsApiException;
import com.ximalaya.ting.android.adsdk.hybridview.exception.JsBridgeException;
import com.ximalaya.ting.android.adsdk.hybridview.model.JsCmdArgs;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * javascript命令注册中心。
 * <p>
 * 按名称登记原生能力的实例或类型，调用时按名称取出（必要时实例化）并执行。
 * </p>
 */
public class AbilityRegistry implements JsProvider {
    public static final String CMD = "cmd";
    public static final String SERVICE = "service";
    public static final String ACTION = "action";
    public static final String VERSION = "version";
    public static final String API_VERSION = "apiVersion";
    public static final String KEY = "key";
    public static final String ARGS = "args";

    private static final String TAG = AbilityRegistry.class.getSimpleName();
    protected String url;
    /**
     * Each entry holds the handler class and, once registered or created, the instance that
     * getAbility hands out.
     */
    private HashMap<String, Ability<JsCommand>> abilities;

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public AbilityRegistry() {
        abilities = new HashMap<>();
    }

    /**
     * 登记JsBridge支持的原生能力处理器。
     *
     * @param key     登记标识。
     * @param command 提供原生JavaScript Bridge操作的能力。
     */
    public void register(String key, JsCommand command) {
        // The runtime class and the instance are stored together, so getAbility returns this exact
        // object and never instantiates for this key.
        abilities.put(key, new Ability(command.getClass(), command));
    }

    /**
     * 登记原生能力的类型，首次使用时再实例化。
     *
     * @param key             登记标识。
     * @param commandClass    命令类型。
     */
    public void registerClass(String key, Class<? extends JsCommand> commandClass) {
        // The instance slot starts null, so the first getAbility call creates it with the no-arg
        // constructor and every later lookup shares that one instance.
        abilities.put(key, new Ability(commandClass, null));
    }

    /**
     * 登记JsBridge支持的原生能力处理器。
     *
     * @param key     登记标识。
     * @param command 提供原生JavaScript Bridge操作的能力。
     */
    public void put(String key, JsCommand command) {
        register(key, command);
    }

    /**
     * 登记JsBridge支持的原生能力处理器。
     *
     * @param key     登记标识。
     * @param command 提供原生JavaScript Bridge操作的能力。
     * @param name    未使用。
     */
    public void registerWithKey(String key, JsCommand command, String name) {
        // The name argument is dropped; this behaves exactly like register.
        put(key, command);
    }

    /**
     * 获取对应ability实例，如果没有则尝试做实例化操作。
     * @param key 登记标识。
     * @return 返回ability实例。
     */
    public JsCommand getAbility(String key) {
        // Stays null for an unknown key, an entry without a class, or a failed instantiation, and
        // null is what callers get in those cases.
        JsCommand command = null;
        try {
            Ability ability = abilities.get(key);
            if (ability != null && ability.abilityCls != null) {
                if (ability.abilityImpl != null) {
                    return (JsCommand) ability.abilityImpl;
                }
                // newInstance needs an accessible no-arg constructor. Any exception is caught
                // below and printed, null is returned, and nothing is cached, so the next lookup
                // tries to instantiate again.
                command = (JsCommand) ability.abilityCls.newInstance();
                // Caching the new instance means a second lookup for the same key returns the same
                // command object.
                ability.abilityImpl = command;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return command;
    }

    public void execute(HybridView webView, String apiName, JSONObject params, String funId,
                        JsCommand.Callback2 callback) throws Throwable {
        JsCommand command = getAbility(apiName);
        // A missing handler surfaces as a thrown exception, not as a result on the callback.
        if (command == null) {
            throw new JsApiException(url, apiName);
        }
        // funId is passed through as the command's callbackId.
        command.attach(webView, params, callback, funId);
    }

    private void executeCmdArgs(HybridView webView, JsCmdArgs cmdArgs, String funId,
                                JsCommand.Callback2 callback) throws Throwable {
        // A null argument object is reported as a JsBridgeException that wraps a
        // NullPointerException. Otherwise the action becomes the api name and the params are
        // forwarded unchanged.
        if (cmdArgs == null) {
            throw new JsBridgeException(new NullPointerException("jsCmdArgs is null"));
        }

        execute(webView, cmdArgs.action, cmdArgs.params, funId, callback);
    }

    @Deprecated
    private JsResult checkAbility(JsCmdArgs cmdArgs) {
        if (cmdArgs != null && getAbility(cmdArgs.action) != null) {
            return JsResult.empty();
        }

        return JsResult.empty();
    }
}
