/*
 * A FragmentActivity shell that hands its lifecycle to an IActivity delegate, chosen by the name
 * stored under "activity_delegate_name" in the launching Intent. onCreate resolves the delegate
 * first. It then calls the delegate's onBeforeCreate, then super.onCreate, then the delegate's
 * onAfterCreate. With no delegate, the activity finishes itself. Pause and stop reach the delegate
 * before super, while resume, destroy, configuration changes and activity results reach it after
 * super.
 */
package com.ximalaya.ting.android.adsdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.adsdk.bridge.AdSDKClassLoadManager;
import com.ximalaya.ting.android.adsdk.bridge.IActivity;

public class ADActivity extends FragmentActivity implements IActivity {

    /**
     * Stays null when the Intent names no delegate or resolving it throws, so every forwarding
     * method checks it first.
     */
    private IActivity mDelegate;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mDelegate != null) {
            mDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        if (mDelegate != null) {
            mDelegate.onAfterCreate(savedInstanceState);
        }
    }

    @Override
    public boolean onBackPressedDelegate() {
        if (mDelegate != null) {
            return mDelegate.onBackPressedDelegate();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The delegate gets the first chance to consume the back press. The default back behaviour
        // runs only when it returns false or there is no delegate.
        if (onBackPressedDelegate()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        if (mDelegate != null) {
            mDelegate.onBeforeCreate(savedInstanceState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDelegate != null) {
            mDelegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //加载实现类
        try {
            Intent intent = getIntent();
            // Extras are unmarshalled with the SDK's class loader, so classes known only to that
            // loader can be read from the Intent.
            intent.setExtrasClassLoader(AdSDKClassLoadManager.getInstance().getClassLoader());
            String delegateName = intent.getStringExtra("activity_delegate_name");
            if (!TextUtils.isEmpty(delegateName)) {
                mDelegate = InnerHelper.getInstance().getActivityDelegate(delegateName, this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (mDelegate != null) {
            mDelegate.onBeforeCreate(savedInstanceState);
        } else {
            // finish() does not stop this method, so super.onCreate still runs, as Android
            // requires for every onCreate.
            finish();
        }

        // Exceptions from super.onCreate are swallowed, so onAfterCreate is still reached.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mDelegate != null) {
            mDelegate.onAfterCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDelegate != null) {
            mDelegate.onDestroy();
        }
    }

    @Override
    public void onPause() {
        // The delegate pauses while the activity is still resumed, before super.onPause.
        if (mDelegate != null) {
            mDelegate.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mDelegate != null) {
            mDelegate.onResume();
        }
    }

    @Override
    public void onStop() {
        if (mDelegate != null) {
            mDelegate.onStop();
        }
        super.onStop();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存 Fragment 状态，避免系统恢复时重建
        if (outState != null) {
            // The provider is unregistered before super runs, so the state that super saves leaves
            // out fragment state.
            getSavedStateRegistry().unregisterSavedStateProvider("android:support:fragments");
        }
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            // 忽略保存状态时的异常
        }
    }

}
