/*
 * Base activity that registers itself in ActivityStack from onCreate to onDestroy and acts as the
 * ActivityHost that DelayedWork drives. Each onResume either calls startDelayedWork at once or,
 * when useDelayedWork returns true, starts a DelayedWork that later calls dismiss, which in turn
 * calls startDelayedWork; onPause cancels a pending one. It also swallows exceptions from stop and
 * touch dispatch, skips the finish animation, and hands one permission result to a one-shot
 * callback. It can also put its own assets, resources and theme in place of the framework ones.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.ui.ActivityHost;
import com.ximalaya.ting.android.miyataopensdk.framework.ui.PermissionListeners;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.UiThreadUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 基类
 */
public abstract class BaseFragmentActivity2 extends BaseFragmentActivity implements ActivityHost {

    /**
     * A new one is created on each resume when useDelayedWork is true. onPause cancels and clears
     * it so no pending post runs after the activity leaves the front.
     */
    private DelayedWork delayWork;

    /**
     * When non-null, these replace the activity's own assets, resources and theme in the getters
     * below.
     */
    private AssetManager customAssets;
    private Resources customResources;
    private Resources.Theme customTheme;


    /**
     * Receives only the next permission result, then is cleared.
     */
    private PermissionListeners.RequestResultCallback permissionCallback;
    //记录正在请求的全部权限
    private List<String> permissionList = new LinkedList<String>();


    @Override
    public void handleFragment(Fragment fragment) {

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (isInMultiWindowMode) {
            // Only entering multi-window mode shows the notice; leaving it shows nothing.
            ToastUtil.showInfoRes(R.string.host_not_adapt_fine_in_multi_window_mode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with popActivity in onDestroy.
        ActivityStack.pushActivity(this);
        initialized = false;

    }

    /**
     * Reset to false on every create.
     */
    public boolean initialized;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    public void finish() {
        // A second call while already finishing returns early, so the transition override runs
        // once.
        if (isFinishing()) {
            return;
        }
        super.finish();
        // 该方法必须要在super finish 之后调用
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        Logger2.d("BaseFragmentActivity2", "#########onResume:" + this);
        super.onResume();
        DisplayUtil.resetCache();
        // With the default useDelayedWork of false, startDelayedWork runs right away. Otherwise a
        // new DelayedWork posts to the decor view and reaches startDelayedWork through dismiss
        // after two passes, because isAttached returns true.
        if (!useDelayedWork()) {
            this.startDelayedWork();
        } else {
            this.delayWork = new DelayedWork(this);
            this.delayWork.start();
        }
    }

    /**
     * Subclasses return true to defer the work until the decor view has run two posts.
     */
    protected boolean useDelayedWork() {
        return false;
    }

    protected void startDelayedWork() {
        Runnable work = new Runnable() {
            @Override
            public void run() {
            }
        };
        // Posted to the UI thread with a 500 ms delay, whichever path reached here.
        UiThreadUtils.postDelayed2(work, 500);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The cache is reset before the base class recomputes tablet margins and orientation.
        DisplayUtil.resetCache();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        try {
            // Exceptions thrown while stopping are printed and swallowed.
            super.onStop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        Logger2.d("BaseFragmentActivity2", "#########onPause:" + this);
        super.onPause();
        // Cancelling removes any post still queued on the decor view. Clearing the field lets the
        // next onResume create a fresh one.
        if (null != delayWork) {
            delayWork.cancel();
            delayWork = null;
        }
        doOnPause();
    }

    public void doOnPause() {
    }

    /**
     * Shows (or, below, hides) the activity's own page under the page stack.
     */
    public void showFragment(boolean anim) {
    }

    public void hideFragment(boolean anim) {
    }

    public void refreshUi() {
    }

    public void onFragmentChanged(Fragment fragment) {
    }

    public int getContainerLayoutId() {
        return getLayoutId();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // If dispatch throws, the event is reported as handled instead of crashing.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.popActivity(this);
    }

    @Override
    public synchronized AssetManager getAssets() {
        // Synchronized like getResources; both fall back to the framework values while no override
        // is set.
        return customAssets == null ? super.getAssets() : customAssets;
    }

    @Override
    public synchronized Resources getResources() {
        return customResources == null ? super.getResources() : customResources;
    }

    @Override
    public Resources.Theme getTheme() {
        return customTheme == null ? super.getTheme() : customTheme;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // The callback is cleared after its first use, so each request needs a new one, while
        // super still receives every result.
        if (permissionCallback != null) {
            permissionCallback.onRequestPermissionsResult(this, requestCode, permissions,
                    grantResults);
            permissionCallback = null;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public boolean isAttached() {
        // Returns true, so DelayedWork.start sets secondCall and waits one extra decor-view post
        // before it calls dismiss.
        return true;
    }

    @Override
    public void dismiss() {
        // DelayedWork calls this at the end of its run, which leads back into startDelayedWork.
        this.startDelayedWork();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

}
