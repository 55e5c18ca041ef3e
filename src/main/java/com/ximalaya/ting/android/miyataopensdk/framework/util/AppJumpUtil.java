/*
 * Routes the user out of the SDK or back to its start. It launches the app whose package is
 * com.ximalaya.ting.android by explicit component, or shows a hybrid web page when that app is not
 * installed. It opens arbitrary URIs and falls back to that package's app-store page. It also
 * unwinds MainActivity's fragment stack to its home page. The install check reads the package
 * through the SDK's application context, so XmUISdk must already hold one.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.miyataopensdk.MainActivity;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.fragment.NativeHybridFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.opensdk.auth.utils.DeviceUtil;

public class AppJumpUtil {

    /**
     * Uses the SDK-wide app context from XmUISdk rather than a caller's context.
     */
    public static boolean isTargetAppInstalled() {
        return DeviceUtil.isAppInstalled(XmUISdk.getInstance().getAppContext(), "com.ximalaya.ting.android");
    }

    /**
     * With the package installed, starts its main activity by explicit ComponentName in a new
     * task. Otherwise it pushes a NativeHybridFragment with a fixed web URL onto this fragment's
     * stack. The fragment must be attached, since getActivity() is dereferenced.
     */
    public static void openXimalaya(BaseFragment2 fragment) {
        if (isTargetAppInstalled()) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.ximalaya.ting.android", "com.ximalaya.ting.android.host.activity.MainActivity"));
            fragment.getActivity().startActivity(intent);
        } else {
            fragment.startFragment(NativeHybridFragment.newInstance("https://www.audio-app.example/middle-down/?open_xm=iting%3A%2F%2Fopen&android_schema=iting%3A%2F%2Fopen"));
        }
    }

    /**
     * 回首页
     */
    public static void backToHome() {
        // Does nothing unless the activity on top of ActivityStack is MainActivity.
        if (ActivityStack.getLastActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) ActivityStack.getLastActivity();
            //先将列表页面及售后页面 清除
            mainActivity.getManageFragment().removeTagTop("CategoryOrColumnListFragment");
            mainActivity.getManageFragment().removeTagTop("AlbumAfterSaleFragment");
            //然后将返回的首页顶上
            mainActivity.getManageFragment().onBackPressed();
            mainActivity.showHomePage();
        }
    }

    /**
     * NEW_TASK lets callers pass a non-Activity context. SINGLE_TOP reuses the handling activity
     * if it is already on top of its task.
     */
    public static void openUri(Context context, String uriString) {
        try {
            Uri uri = Uri.parse(uriString);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // An ActivityNotFoundException thrown here also lands in the catch, so the store
            // fallback covers both an unparseable URI and a URI no app can handle.
            context.startActivity(intent);
        } catch (Exception e) {
            //无法打开时跳转到应用商店
            openMarket(context, "com.ximalaya.ting.android");
        }
    }

    public static void openMarket(Context context, String packageName) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
