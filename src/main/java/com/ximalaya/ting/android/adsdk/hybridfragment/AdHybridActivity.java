/*
 * Activity delegate that builds a full-screen white container in code and attaches an SDK hybrid
 * fragment to it for the jump model read from the launching intent. All setup happens in
 * onAfterCreate; the other lifecycle callbacks are empty. The fragment's destroy event finishes
 * the activity, and back presses go to the fragment once it exists.
 */
package com.ximalaya.ting.android.adsdk.hybridfragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.IActivity;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IHybridFragment;
import com.ximalaya.ting.android.adsdk.click.HybridFragmentHelper;
import com.ximalaya.ting.android.adsdk.external.fragment.StateEventObserverAdapter;
import com.ximalaya.ting.android.adsdk.response.jump.AdJumpModel;

/**
 * ADActivity delegate "AdHybridActivity": shows the landing page of the "jumpModel" extra in a
 * HybridFragment and closes when the fragment goes away. Without a jump model it closes at once.
 */
public final class AdHybridActivity implements IActivity {

    private final Activity activity;
    /**
     * Stays null when onAfterCreate finishes early, so onBackPressedDelegate then returns false.
     */
    private IHybridFragment hybridFragment;

    public AdHybridActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        AdJumpModel jumpModel = activity.getIntent().getParcelableExtra("jumpModel");
        // Both the model and its adapterModel are required. Returning here skips all layout and
        // fragment setup.
        if (jumpModel == null || jumpModel.adapterModel == null) {
            activity.finish();
            return;
        }
        // Orientation is forced only for landscape; otherwise the activity keeps its declared
        // orientation.
        if (jumpModel.isLandScape()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The container id is looked up by resource name so that addFragment can place the
        // fragment in this view; setId must run before addFragment uses resId.
        int resId = ResourceUtil.getId(activity, "xm_ad_hybrid_fragment_container");
        frameLayout.setId(resId);
        frameLayout.setBackgroundColor(Color.WHITE);
        activity.setContentView(frameLayout);
        // The host declined to show the page (that is why this activity runs), so the SDK's own
        // fragment is used.
        IHybridFragment fragment = HybridFragmentHelper.createFragment(jumpModel, true);
        // The observer is registered before the fragment is added, so a destroy at any later point
        // closes the activity.
        fragment.addObserver(new StateEventObserverAdapter() {
            @Override
            public void onStateChanged_onDestroy() {
                activity.finish();
            }
        });
        ImportSDKHelper.addFragment(activity, resId, fragment);
        hybridFragment = fragment;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onBackPressedDelegate() {
        // False when no fragment exists or the fragment does not consume the press, meaning it was
        // not handled here.
        return hybridFragment != null && hybridFragment.onBackPressed();
    }
}
