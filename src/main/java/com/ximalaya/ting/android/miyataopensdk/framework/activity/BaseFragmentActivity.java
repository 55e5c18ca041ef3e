/*
 * Base activity that hosts fragment pages. onCreate prepares the window, status bar and
 * orientation before super.onCreate, then picks a content layout and keeps a bundle of extras that
 * onSaveInstanceState writes back, so the same extras survive each recreation. On tablets,
 * onCreate and onConfigurationChanged pad both sides in landscape by getSideOffset; phones are
 * held to portrait unless orientationLocked is set. Every orientation request, including the ones
 * made here, goes through the setRequestedOrientation override. Fragment changes are committed at
 * once through commitTransaction, and onResume and onPause call the onVisible and onInvisible
 * hooks for subclasses.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.ManageFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AppConfig2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ScreenUtils;

/**
 * fragment 容器基础类
 */

public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Static, so every activity of this type shares it; onCreate passes its negation to
     * AppConfig2.setStatusBarStyle.
     */
    public static boolean lightStatusBar;
    public static boolean debugFlag = false;
    /**
     * Holds the intent extras on a fresh start, or the whole restored state bundle after
     * recreation; onSaveInstanceState copies it back into the outgoing state. It is null when the
     * intent has no extras.
     */
    private Bundle savedExtras;

    //界面宽度
    protected int screenWidth;
    //界面高度
    protected int screenHeight;

    /**
     * Layout id last passed to setContentView, recorded by the override below.
     */
    int contentLayoutId;
    /**
     * Start time in milliseconds, used as the base for the time_consume log lines in onCreate.
     */
    public long createTime = 0;
    /**
     * When true, tablets in landscape get no side margins. onCreate and onConfigurationChanged
     * read it, so it must be set before they run to take effect.
     */
    public boolean keepOrientation = false;
    /**
     * On phones it stops onCreate from forcing portrait; on Android 8.0 translucent or floating
     * windows it makes setRequestedOrientation drop every request.
     */
    public boolean orientationLocked = false;
    /**
     * Makes sure the startup log in onWindowFocusChanged is written once per instance.
     */
    private boolean firstFocusLogged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createTime = System.currentTimeMillis();
        Logger2.d(BaseFragmentActivity.class.getSimpleName(), System.currentTimeMillis() - createTime + " time_consume0 ");
        // Window setup and the immersive status bar run before super.onCreate, ahead of any
        // content view.
        AppConfig2.initWindow(getWindow());
        if (isStatusBarEnabled() && AppConfig2.supportImmersive) {
            AppConfig2.applyImmersive(this);
            AppConfig2.setStatusBarStyle(this.getWindow(), !lightStatusBar);
        }

        Logger2.d(BaseFragmentActivity.class.getSimpleName(), System.currentTimeMillis() - createTime + " time_consume1 ");
        // Android 8.0 上半透明或悬浮窗口的处理
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && DisplayUtil.isTranslucentOrFloating(this)) {
            // Runs before super.onCreate and before the orientation requests below, which pass
            // through the override that checks the same condition.
            DisplayUtil.disableOrientationLock(this);
        }

        super.onCreate(savedInstanceState);

        // Tablets accept any user orientation and store the screen size that getSideOffset needs.
        // These sizes are filled only on tablets, so on phones getSideOffset would give |0-0|/2 =
        // 0.
        if (ScreenUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            screenWidth = ScreenUtils.getScreenWidth(this);
            screenHeight = ScreenUtils.getScreenHeight(this);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !keepOrientation) {
                int offset = getSideOffset();
                ScreenUtils.setHorizontalMargins(this, offset);
            }
        } else {
            // Phones are forced to portrait unless a subclass set orientationLocked before this
            // point.
            if (!orientationLocked) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // Marks this activity as current; onResume does it again so an activity coming back to the
        // front takes the slot back.
        ActivityStack.setCurrentActivity(this);

        Logger2.d(BaseFragmentActivity.class.getSimpleName(), System.currentTimeMillis() - createTime + " time_consume2 ");
        // A positive id from getLayoutId wins; the default -1, or 0, falls back to the framework's
        // fragment container layout.
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            setContentView(layoutId);
        } else {
            setContentView(R.layout.framework_act_fragment);
        }
        Logger2.d(BaseFragmentActivity.class.getSimpleName(), System.currentTimeMillis() - createTime + " time_consume3 ");
        // A null savedInstanceState means a fresh launch, so the intent's extras are kept. After
        // recreation the restored bundle already carries them, put there by onSaveInstanceState.
        if (savedInstanceState == null) {
            savedExtras = getIntent().getExtras();
        } else {
            savedExtras = savedInstanceState;
        }
        Logger2.d(BaseFragmentActivity.class.getSimpleName(), System.currentTimeMillis() - createTime + " time_consume4 ");
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On Android 8.0 with a translucent or floating window, a locked activity ignores the
        // request entirely. Otherwise the window is first made opaque with a white background, and
        // then the request goes through.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && DisplayUtil.isTranslucentOrFloating(this)) {
            if (orientationLocked) {
                return;
            }
            DisplayUtil.convertToOpaque(this, getResources().getColor(R.color.framework_white_ffffff));
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 横屏时左右两侧留出的边距
     */
    protected int getSideOffset() {
        // Half the difference between the two sides, so content centred in landscape is as wide as
        // the short side: 2560x1600 gives |2560-1600|/2 = 480 px on each side. Math.abs keeps the
        // value positive whichever side is longer.
        return Math.abs(screenWidth - screenHeight) / 2;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Margins are recomputed per orientation: landscape without keepOrientation gets
        // getSideOffset, portrait gets 0, and any other value leaves the current margins as they
        // are.
        if (ScreenUtils.isTablet(this)) {
            int sideOffset;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !keepOrientation) {
                sideOffset = getSideOffset();
                ScreenUtils.setHorizontalMargins(this, sideOffset);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                sideOffset = 0;
                ScreenUtils.setHorizontalMargins(this, sideOffset);
            }
        }

        // A tall notch screen frees the orientation and returns before the special-model check, so
        // at most one of the two requests is made.
        if (DisplayUtil.isTallNotchScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            return;
        }
        if (DisplayUtil.isSpecialModel()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain of each instance is logged under the startup tag.
        if (hasFocus && !firstFocusLogged) {
            firstFocusLogged = true;
            Logger2.i("startup", "first onWindowFocusChanged true");
        }
    }

    /**
     * Subclasses decide how a fragment handed to the activity is shown.
     */
    public abstract void handleFragment(Fragment fragment);

    /**
     * Subclasses return false to skip the immersive status bar setup in onCreate.
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * Values of 0 or below make onCreate use the default container layout.
     */
    public int getLayoutId() {
        return -1;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Added before super, so the fresh state super writes overwrites any key with the same name.
        if (savedExtras != null && outState != null) {
            outState.putAll(savedExtras);
        }

        if (outState != null) {
            // 不保存 fragment 状态，避免系统自动恢复
            getSavedStateRegistry().unregisterSavedStateProvider("android:support:fragments");
        }

        // An exception from the framework save is ignored, so the extras above are still written.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
        }
    }

    protected void hideFragment(Fragment fragment, int enterAnim, int exitAnim) {
        // A null, detached or already hidden fragment is skipped, so a second call does no harm.
        if (fragment == null || !fragment.isAdded() || fragment.isHidden()) {
            return;
        }
        FragmentTransaction fto = getSupportFragmentManager().beginTransaction();
        // Animations are set only when both ids are non-zero, and the same pair is reused for the
        // pop direction.
        if (enterAnim != 0 && exitAnim != 0) {
            fto.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
        }
        fto.hide(fragment);
        commitTransaction(fto);
    }

    public void replaceFragment(int containerViewId, Fragment fragment) {
        // The commit runs immediately, so the fragment is in place when the method returns.
        FragmentTransaction fto = getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment);
        commitTransaction(fto);
    }

    public void addFragment(int containerViewId, Fragment fragment) {
        commitTransaction(getSupportFragmentManager().beginTransaction().add(containerViewId, fragment));
    }

    /**
     * A page on the page stack leaves through it, so the page under it is shown again.
     */
    public void removeFragment(BaseActivityLikeFragment fragment) {
        // A page inside a ManageFragment is removed through it so it can update its stack.
        // Otherwise the fragment is removed from its own manager only if it is still added, and a
        // detached one is left alone.
        if (fragment.getParentFragment() instanceof ManageFragment) {
            ((ManageFragment) fragment.getParentFragment()).removeFragment(fragment);
        } else if (fragment.isAdded()) {
            commitTransaction(fragment.getParentFragmentManager().beginTransaction().remove(fragment));
        }
    }

    private void commitTransaction(FragmentTransaction fto) {

        if (fto != null) {
            // Commits synchronously and still works after state has been saved, where a plain
            // commit would throw. Such a change may be lost if the activity is later restored.
            fto.commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityStack.setCurrentActivity(this);
        // onVisible runs after the base resume has finished.
        onVisible();
        ensureContentView();
    }

    public void onVisible() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // onInvisible runs after the base pause has finished.
        onInvisible();
    }

    public void onInvisible() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onFocusStateChanged(boolean isFocus) {
    }

    public void onSecondaryStateChanged(boolean isSecondary) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contentLayoutId = layoutResID;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected boolean ensureContentView() {
        try {
            // True when the window's content frame exists; any exception is printed and reported
            // as false.
            return getWindow().getDecorView().findViewById(android.R.id.content) != null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
