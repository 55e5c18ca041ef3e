/*
 * Holds home page display flags and login settings. hasPm and hasNoPm combine loginType with a
 * stored "isThirdLoginBind" boolean, read from shared preferences through the context
 * CommonRequest provides.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class HomePageConfigModel {
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
        int NO_ACCOUNT = 1;//没有账号
        int THIRD_WITHOUT_BIND = 2;//第三方登录未绑定
        int THIRD_WITH_BIND = 3;//第三方登录已绑定
        int AUTH_LOGIN = 4;//预授权登录
    }

    public int loginType;//登录选项，取值见 LoginType
    public List<Integer> loginModes;
    public boolean soundPatch;
    public boolean jumpToHomePage;
    public int numOfComments;
    public int fmVersion;

    public boolean dockTab;
    public boolean backInSecondaryPage;
    public boolean toastInTrackPage;
    public boolean toastInAlbumDetailPage;
    public boolean showComment;

    /**
     * True for AUTH_LOGIN, or for THIRD_WITH_BIND when the stored binding flag is true. The
     * preference is read again on every call, so a changed binding shows up at once.
     */
    public boolean hasPm() {
        boolean isThirdLoginBind = SharedPreferencesUtil.getInstance(CommonRequest.getInstanse().getContext()).getBoolean("isThirdLoginBind");
        return (loginType == LoginType.THIRD_WITH_BIND && isThirdLoginBind) ||
                loginType == LoginType.AUTH_LOGIN;
    }

    /**
     * True for THIRD_WITHOUT_BIND, or for THIRD_WITH_BIND when the stored flag is false. For
     * NO_ACCOUNT both this and hasPm return false.
     */
    public boolean hasNoPm() {
        boolean isThirdLoginBind = SharedPreferencesUtil.getInstance(CommonRequest.getInstanse().getContext()).getBoolean("isThirdLoginBind");
        return (loginType == LoginType.THIRD_WITH_BIND && !isThirdLoginBind)
                || loginType == LoginType.THIRD_WITHOUT_BIND;
    }
}
