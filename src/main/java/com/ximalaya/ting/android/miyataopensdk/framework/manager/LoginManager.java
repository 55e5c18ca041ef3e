/*
 * Keeps the signed-in user's LoginInfoModelNew in a lazily created singleton, restoring it from
 * shared preferences as JSON when first built and writing it back whenever it changes. Whether a
 * user is logged in is read from AccessTokenManager, while logout and web authorization are handed
 * to AuthManager. setLoginInfo is the single write path for the cached info: in the main process
 * it notifies registered LoginCallback listeners when the value switches between null and
 * non-null, then persists it, while other processes only update memory. Listeners live in a
 * copy-on-write list, so iterating them while others register or unregister does not throw.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.LoginInfoModelNew;
import com.ximalaya.ting.android.miyataopensdk.framework.ui.LoginCallback;
import com.ximalaya.ting.android.miyataopensdk.framework.util.JsonTask;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 登录信息管理类
 */

public class LoginManager {

    /**
     * Preferences key holding the JSON form of the login info; an empty string stored here means
     * no info.
     */
    public static String loginInfoKey = "loginforesult_new";

    /**
     * Volatile so a value written by setLoginInfo on one thread is visible to readers on other
     * threads without locking.
     */
    private volatile LoginInfoModelNew loginInfo;
    private List<LoginCallback> loginListeners = new CopyOnWriteArrayList<>();
    private Context context;

    private static volatile LoginManager instance;

    /**
     * Double-checked locking on the class; the volatile field makes sure other threads see a fully
     * built instance. The first call needs XmUISdk to already supply an application context.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager(XmUISdk.getInstance().getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns the singleton without creating it, so this is null until getInstance has run once.
     */
    public static LoginManager peekInstance() {
        return instance;
    }

    private LoginManager(Context context) {
        this.context = context;
        loadLoginInfo();
    }

    private void loadLoginInfo() {
        // An empty string, as written by setLoginInfo when clearing, counts as nothing stored and
        // leaves loginInfo null.
        String loginInfo = SharedPreferencesUtil.getInstance(context).getString(loginInfoKey);
        if (!TextUtils.isEmpty(loginInfo)) {
            this.loginInfo = new Gson().fromJson(loginInfo, LoginInfoModelNew.class);
        }
    }


    /**
     * A null context returns at once; otherwise a logout through AuthManager happens only when a
     * token login exists, and nothing happens when logged out.
     */
    public static void refreshLoginState(Context context) {
        if (context == null) {
            return;
        }

        if (isLoggedIn()) {
            AuthManager.getInstance().logout();
        }
    }


    public static boolean isLoggedIn() {
        return AccessTokenManager.getInstanse().hasLogin();
    }

    public static void clearLogin() {
        AuthManager.getInstance().authorizeWeb();
    }

    /**
     * True only when a token login exists and the cached info reports VIP; no cached info gives
     * false.
     */
    public static boolean isVip2() {
        if (!isLoggedIn())
            return false;

        if (LoginManager.peekInstance().getLoginInfo() != null) {
            return LoginManager.peekInstance().getLoginInfo().isVip();
        }

        return false;
    }


    public LoginInfoModelNew getLoginInfo() {

        return loginInfo;
    }

    /**
     * A null context exits before anything is stored, so the in-memory value is left unchanged.
     */
    public void setLoginInfo(final LoginInfoModelNew loginInfo) {

        if (context == null) {
            return ;
        }
        // Outside the main process only memory is updated: no listener is called and nothing is
        // persisted.
        if (!BaseUtil.isMainProcess(context) ) {
            this.loginInfo = loginInfo;
            return;
        }

        // Listeners are called only on a transition between null and non-null; replacing one
        // non-null info with another notifies nobody but is still stored and persisted below. In
        // this clearing branch the previous info is kept in temp because the field is set to null
        // before the callbacks run.
        if (loginInfo == null && this.loginInfo != null) {
            if (loginListeners != null) {
                final LoginInfoModelNew temp = this.loginInfo;
                this.loginInfo = null;
                Iterator<LoginCallback> iterator = loginListeners.iterator();
                while (iterator.hasNext()) {
                    LoginCallback loginCallback = iterator.next();
                    if (loginCallback != null) {
                        loginCallback.onLoginSuccess(temp);
                    } else {
                        iterator.remove();
                    }
                }

            }
        } else if (loginInfo != null && this.loginInfo == null) {
            if (loginListeners != null) {
                Iterator<LoginCallback> iterator = loginListeners.iterator();
                this.loginInfo = loginInfo;
                while (iterator.hasNext()) {
                    LoginCallback loginCallback = iterator.next();
                    if (loginCallback != null) {
                        loginCallback.onLoginFailed(loginInfo);
                    } else {
                        iterator.remove();
                    }

                }
            }


        }
        // Assigned on every path so updates that fire no callbacks are also kept.
        this.loginInfo = loginInfo;

        try {
            if (loginInfo != null) {
                // The value serialized is the one just assigned (read back through the singleton),
                // and the resulting JSON string is saved under loginInfoKey from the result
                // listener.
                JsonTask.start(peekInstance().getLoginInfo(), new JsonTask.ResultListener() {
                    @Override
                    public void onResult(final String jsonStr) {
                        SharedPreferencesUtil.getInstance(context).saveString(loginInfoKey, jsonStr);
                    }
                });
            } else {
                // Clearing stores an empty string, which loadLoginInfo later treats as no saved
                // login.
                SharedPreferencesUtil.getInstance(context).saveString(loginInfoKey, "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Duplicates are ignored using contains, and a null list is recreated first.
     */
    public void addLoginListener(LoginCallback listener) {
        if (loginListeners == null) {
            loginListeners = new CopyOnWriteArrayList<>();
        }

        if (!loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }

    }

    /**
     * Removes the listener only when it is registered; a null list means nothing to remove.
     */
    public void removeLoginListener(LoginCallback listener) {

        if (loginListeners == null) {
            return;
        }

        if (loginListeners.contains(listener)) {
            loginListeners.remove(listener);
        }

    }
}
