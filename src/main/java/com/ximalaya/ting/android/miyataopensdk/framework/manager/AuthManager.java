/*
 * Runs Ximalaya OAuth login, third-party login and account binding through one lazily created
 * singleton, and also handles logout. Each authorize method builds a fresh XmlySsoHandler on the
 * current top activity and passes it an AuthListener. That listener sends every successful result
 * to handleAuthResult. Two pending flags, set before authorization starts, decide whether a valid
 * token is stored as a normal login, stored as a third-party login, or used to bind a third-party
 * uid. Success paths announce changes with local broadcasts ("refresh_data_action" or
 * "refresh_mine_data_action") so other screens can reload.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.BindRespData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.LoginInfoModelNew;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;
import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;
import com.ximalaya.ting.android.opensdk.auth.utils.AccessTokenKeeper;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.ILoginOutCallBack;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.util.Logger;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.HashMap;

public class AuthManager {
    /**
     * Read once when the class is initialised; a later change to XmUISdk.redirectUri is not seen
     * here.
     */
    public static String redirectUri = XmUISdk.redirectUri;

    private XmlyAuthInfo authInfo;
    private XmlyAuth2AccessToken accessToken;
    private XmlySsoHandler ssoHandler;
    public int loginType;
    /**
     * Holds the loginApi from loginByThird. It is sent as the platform code both when storing a
     * third-party token and when binding or checking a bound uid.
     */
    public String thirdPartyCode;
    /**
     * Set by loginByThird and cleared at the end of handleAuthResult, on auth error and on cancel.
     * While set, a valid token is stored in third-party form.
     */
    private boolean thirdLoginPending = false;
    /**
     * Set by authorizeForBind. It is checked before thirdLoginPending, so a bind request wins when
     * both flags are set.
     */
    private boolean bindPending = false;
    private String thirdPartyParam;

    private static volatile AuthManager sInstance;
    private static Context appContext;

    private AuthManager(Context context) {
        // Stored in a static field so the anonymous callbacks can reach resources, preferences and
        // the broadcast manager without going through an instance.
        appContext = context;
        try {
            // If CommonRequest throws here, the exception is only printed and authInfo stays null.
            authInfo = new XmlyAuthInfo(context, CommonRequest.getInstanse().getAppKey(), CommonRequest.getInstanse().getPackId(), redirectUri, CommonRequest.getInstanse().getAppKey());
        } catch (XimalayaException e) {
            e.printStackTrace();
        }
        ssoHandler = new XmlySsoHandler(ActivityStack.getTopActivity(), authInfo);
    }

    /**
     * Double-checked locking on a volatile field, so the first caller on any thread creates the
     * one instance with the SDK's application context.
     */
    public static AuthManager getInstance() {
        if (sInstance == null) {
            synchronized (AuthManager.class) {
                if (sInstance == null) {
                    sInstance = new AuthManager(XmUISdk.getInstance().getAppContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * 网页授权登录
     */
    public void authorizeWeb() {
        // The handler is rebuilt on every call so the web page opens from whichever activity is on
        // top now, not the one seen at construction.
        ssoHandler = new XmlySsoHandler(ActivityStack.getTopActivity(), authInfo);
        ssoHandler.authorizeWeb(new AuthListener());
    }

    /***
     * 绑定（第三方）登录
     */
    public void authorizeForBind() {
        bindPending = true;
        ssoHandler = new XmlySsoHandler(ActivityStack.getTopActivity(), authInfo);
        ssoHandler.authorizeWeb(new AuthListener());
    }

    /**
     * 主动登录
     *
     * @param loginApi
     * @param packageName
     */
    public void loginByThird(Activity activity, String loginApi, String packageName) {
        thirdLoginPending = true;
        // Falls back to the activity passed in only when the stack has no top activity.
        if (ActivityStack.getTopActivity() == null) {
            ssoHandler = new XmlySsoHandler(activity, authInfo);
        } else {
            ssoHandler = new XmlySsoHandler(ActivityStack.getTopActivity(), authInfo);
        }
        thirdPartyCode = loginApi;
        thirdPartyParam = packageName;
        //调用带主动登录的第三方授权api
        ssoHandler.authorizeByThird(loginApi, packageName, new AuthListener());
    }

    public XmlySsoHandler getSsoHandler() {
        return ssoHandler;
    }


    /**
     * 登出
     */
    public void logout() {
        // On success the stored login is removed whether or not a valid token was held; a warning
        // toast appears only when no valid session existed. In both the success and the failure
        // path the token-state listener is cleared.
        AccessTokenManager.getInstanse().loginOut(new ILoginOutCallBack() {
            @Override
            public void onSuccess() {
                if (accessToken != null && accessToken.isSessionValid()) {
                    AccessTokenKeeper.clear(appContext);
                    // Replaced with an empty token rather than null, so later isSessionValid
                    // checks in this class do not throw.
                    accessToken = new XmlyAuth2AccessToken();
                } else {
                    ToastUtil.showWarn(appContext.getResources().getString(R.string.tip_has_not_login));
                }
                SharedPreferencesUtil.getInstance(appContext).removeByKey(LoginManager.loginInfoKey);
                LoginManager.peekInstance().setLoginInfo(null);
                CommonRequest.getInstanse().setITokenStateChange(null);
                Intent intent = new Intent("refresh_data_action");
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
            }
            @Override
            public void onFail(int i, String s) {
                CommonRequest.getInstanse().setITokenStateChange(null);
            }
        });
    }

    /**
     * 处理授权成功结果
     *
     * @param values
     */
    private void handleAuthResult(Bundle values) {

        // Order of checks: invalid token only logs; bindPending binds and clears itself; otherwise
        // the token is stored, normally or in third-party form, and user info is fetched.
        // thirdLoginPending is reset at the end of every path.
        accessToken = XmlyAuth2AccessToken.parseAccessToken(values);
        if (accessToken.isSessionValid()) {
            if (!bindPending) {
                if (!thirdLoginPending) {
                    //存储AccessToken
                    AccessTokenManager.getInstanse().setAccessTokenAndUid(accessToken.getToken(), accessToken.getRefreshToken(), accessToken.getExpiresAt(), accessToken.getUid());
                } else {
                    // The third-party form stores no refresh token or uid and adds the platform
                    // code and package name. It is followed by a bind-status check.
                    AccessTokenManager.getInstanse().setAccessTokenAndUidByThirdType(accessToken.getToken(), accessToken.getExpiresAt(), thirdPartyCode, thirdPartyParam);
                    bindThirdAccount();
                }
                //请求用户信息
                XimalayaApi.getUserInfo(new HashMap(), new IDataCallBack<ResponseData<LoginInfoModelNew>>() {
                    @Override
                    public void onSuccess(ResponseData<LoginInfoModelNew> responseData) {
                        // A null reply or null data leaves LoginManager unchanged and sends no
                        // broadcast; errors are ignored.
                        if (responseData != null) {
                            if (responseData.getData() != null) {
                                LoginInfoModelNew loginInfo = responseData.getData();
                                LoginManager.getInstance().setLoginInfo(loginInfo);
                                Intent intent = new Intent("refresh_data_action");
                                LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
                            }

                        }
                    }
                    @Override
                    public void onError(int i, String s) {
                    }
                });

            } else {
                // Cleared before the request starts, so a bind that fails is not retried by the
                // next authorization.
                bindPending = false;
                //绑定第三方平台
                XimalayaApi.bindThirdUid(thirdPartyCode, new IDataCallBack<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData responseData) {
                        ToastUtil.showInfo("绑定成功");
                        SharedPreferencesUtil.getInstance(appContext).saveBoolean("isThirdLoginBind", true);
                        Intent intent = new Intent("refresh_mine_data_action");
                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
                    }

                    @Override
                    public void onError(int i, String s) {
                    }
                });
            }

        } else {
            UiThreadUtils.post2(() -> Logger.e("sjc", appContext.getResources().getString(R.string.tip_access_token_is_invalid)));
        }
        thirdLoginPending = false;
    }

    /**
     * 查询绑定第三方平台账号
     */
    public void bindThirdAccount() {
        // Queries only when a platform code is set and the public loginType field equals 3. The
        // preference flag is written only when the server reports the uid as bound and is never
        // cleared here.
        if (!TextUtils.isEmpty(thirdPartyCode) && loginType == 3) {
            XimalayaApi.getThirdUidBindStatus(thirdPartyCode, new IDataCallBack<BindRespData>() {
                @Override
                public void onSuccess(BindRespData bindRespData) {
                    if (bindRespData != null && bindRespData.bind) {
                        SharedPreferencesUtil.getInstance(appContext).saveBoolean("isThirdLoginBind", true);
                    }
                }
                @Override
                public void onError(int i, String s) {
                }
            });
        }
    }

    /**
     * Inner class, so each listener reaches the flags and token of the single AuthManager
     * instance.
     */
    class AuthListener implements IXmlyAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // Runs handleAuthResult first, then registers the SDK token-change listener on every
            // completion, even when the token turns out invalid.
            AuthManager.this.handleAuthResult(values);
            XmUISdk.registerLoginTokenChangeListener();
        }

        @Override
        public void onXmlyException(XmlyException e) {
            UiThreadUtils.post2(() -> {
                Logger.e("sjc", appContext.getResources().getString(R.string.tip_auth_failure) + e.getMessage());
                Logger.e("sjc", "e.toString() = " + e.toString());
                ToastUtil.showWarn("登录失败");
            });
            // Both flags are reset on failure and on cancel, so the next plain web login is not
            // treated as a bind or third-party login.
            thirdLoginPending = false;
            bindPending = false;
        }

        @Override
        public void onCancel() {
            UiThreadUtils.post2(() -> ToastUtil.showWarn(appContext.getResources().getString(R.string.tip_auth_cancel)));
            thirdLoginPending = false;
            bindPending = false;
        }
    }
}
