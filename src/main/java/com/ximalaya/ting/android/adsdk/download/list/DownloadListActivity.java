/*
 * Implements IActivity for a given Activity and builds a download-list screen in code instead of
 * inflating a layout. onAfterCreate creates a full-screen white FrameLayout, gives it an id looked
 * up by name, sets it as the content view and adds a DownloadListFragment into that container
 * through ImportSDKHelper. The fragment is kept so back presses can be offered to it first. Its
 * destroy event finishes the activity, which ties the screen's life to the fragment's.
 */
package com.ximalaya.ting.android.adsdk.download.list;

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
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IDownloadListFragment;
import com.ximalaya.ting.android.adsdk.external.fragment.StateEventObserverAdapter;

public final class DownloadListActivity implements IActivity {

    private Activity activity;
    private IDownloadListFragment downloadListFragment;

    public DownloadListActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The same resId is later passed to addFragment, so the container must carry this id
        // before the fragment is added.
        final int resId = ResourceUtil.getId(activity, "xm_ad_fragment_download_list");
        frameLayout.setId(resId);
        frameLayout.setBackgroundColor(Color.WHITE);
        activity.setContentView(frameLayout);
        final IDownloadListFragment iDownloadListFragment;
        iDownloadListFragment = DownloadListFragment.newInstance();
        // When the fragment reports onDestroy, the activity finishes, so closing the list from
        // inside the fragment also closes this screen.
        iDownloadListFragment.addObserver(new StateEventObserverAdapter() {
            @Override
            public void onStateChanged_onDestroy() {
                activity.finish();
            }
        });
        // An empty Bundle is set as the arguments; no extras from the launching Intent are passed
        // on.
        Bundle bundle = new Bundle();
        iDownloadListFragment.setArguments(bundle);
        ImportSDKHelper.addFragment(activity, resId, iDownloadListFragment);
        // The field is set only after setup, so until then onBackPressedDelegate sees null and
        // returns false.
        downloadListFragment = iDownloadListFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onBackPressedDelegate() {
        // Returns false when no fragment exists; otherwise it returns whatever the fragment's
        // onBackPressed reports.
        return (null != downloadListFragment) && downloadListFragment.onBackPressed();
    }

    @Override
    public void onResume() {
        if (null != activity) {
            // Forces portrait on every resume unless the activity already requested landscape, so
            // any other requested orientation is replaced by portrait.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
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
}
