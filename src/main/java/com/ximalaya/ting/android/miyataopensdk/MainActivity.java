/*
 * Hosts the SDK's whole UI in one activity. onCreate sets up three things: a stack-managing
 * fragment in the full container, a play bar fragment in its own slot, and a play-page navigator
 * bound to the play slot. It then shows the home page and handles any deep link. Every
 * startFragment overload hides the play page through prepareStartFragment before pushing onto the
 * stack. Back presses are settled first against the play page and then against the stack. Play bar
 * visibility lives in playBarShown and drives both the bar's slide animation and the bottom margin
 * of the full container. As a ViewController, the activity lazily creates a top button and relays
 * its clicks and visibility to registered callbacks.
 */
package com.ximalaya.ting.android.miyataopensdk;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.miyataopensdk.fragment.HomePageFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.NativeHybridFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.play.PlayBarFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.activity.BaseFragmentActivity2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AuthManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;
import com.ximalaya.ting.android.miyataopensdk.framework.playfragment.PlayFragmentNavigator;
import com.ximalaya.ting.android.miyataopensdk.framework.ui.ViewController;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FragmentVisibilityUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.TopButtonHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ViewUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.ManageFragment;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.HashSet;
import java.util.Set;

public class MainActivity extends BaseFragmentActivity2 implements View.OnClickListener, ViewController {

    /**
     * Owns the fragment stack. It is created in onCreate, and most navigation methods delegate to
     * it only after checking isAdded.
     */
    private ManageFragment manageFragment;
    private PlayBarFragment playBarFragment;
    /**
     * Singleton play-page navigator, bound to R.id.fragment_play in onCreate. Its pending flag is
     * what isPlayFragmentActive and onBackPressed read to decide whether the play page is up.
     */
    public PlayFragmentNavigator playFragmentManager;
    /**
     * Created lazily by ensureTopButton and released in onDestroy.
     */
    private TopButtonHelper helper;
    /**
     * Stays null until ensureTopButton runs, so reset and setLoading(false) return early instead
     * of creating the button just to hide it.
     */
    private View topButton;
    private FrameLayout fullContainer;
    /** 当前显示的Fragment类型 */
    private Class currentFragmentClass;
    /**
     * Set true in onStart rather than onResume, and set false in onPause.
     */
    public boolean resumed;
    /**
     * Starts true, so a first showPlayBar call runs no animation. The first transition that moves
     * the bar is always a hide.
     */
    private boolean playBarShown = true;

    /**
     * Kept in a HashSet, so registering the same callback twice still delivers each click once,
     * and delivery order is unspecified.
     */
    private Set<ViewController.ViewCallback> clickListeners = new HashSet<>();
    private Set<ViewController.StateCallback> visibilityListeners = new HashSet<>();
    /**
     * Set only by exitActivity. onDestroy reads it so the player is shut down only when the
     * activity was closed that way, not on other destroys.
     */
    public boolean finishRequested = false;
    /**
     * Screen y of the bottom divider, measured after layout. It stays 0 until the posted runnable
     * runs, and the play bar animations fall back to the screen's long side while it is 0.
     */
    private int playBarTop = 0;
    boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_act_main);
        // The player is initialised with this activity class before any fragment that reads player
        // state is added.
        XmUISdk.getInstance().initPlayer(MainActivity.class);
        ActivityStack.setLastActivity(this);
        Bundle args = new Bundle();

        playFragmentManager = PlayFragmentNavigator.getInstance();
        // The navigator must be bound to its container before showHomePage or any
        // startPlayFragment call reaches playFragmentManager.
        playFragmentManager.init(MainActivity.this, R.id.fragment_play);
        fullContainer = findViewById(R.id.fragment_full);
        //new fragment
        manageFragment = new ManageFragment();
        manageFragment.setArguments(args);
        addFragment(R.id.fragment_full, manageFragment);
        // The listener keeps the play bar's icon and user-visibility in step with pushes and pops
        // on the stack.
        manageFragment.addStackChangeListener(stackListener);
        playBarFragment = new PlayBarFragment();
        playBarFragment.setArguments(args);
        addFragment(R.id.fragment_playbar, playBarFragment);
        final View view = findViewById(R.id.divider_bottom);
        // Posted so the location is read after the first layout pass; read directly in onCreate,
        // the divider would not have its final position yet.
        view.post(() -> {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            playBarTop = location[1];
        });
        // Paired with stopListening in onDestroy.
        PlaybackTracker.getInstance().startListening();
        // The home page is shown before the deep link is handled, so an album page opened by the
        // link lands on top of it.
        showHomePage();
        handleDeepLink();
    }

    @Override
    public void onFragmentChanged(Fragment fragment) {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        resumed = true;
        try {
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
            if (ConstantsOpenSdk.isDebug) {
                throw e;
            }
        }
    }

    @Override
    protected boolean ensureContentView() {
        return true;
    }

    @Override
    protected void startDelayedWork() {
        Logger2.log("BaseFragmentActivity2", "doOnResume call");
        super.startDelayedWork();
        Logger2.log("BaseFragmentActivity2", "doOnResume end");

    }

    @Override
    public void refreshUi() {

    }

    @Override
    public void showFragment(boolean anim) {
        super.showFragment(anim);
        Fragment homePage = getSupportFragmentManager().findFragmentByTag("TAG_HOME_PAGE");
        if (homePage != null) {
            if (anim) {
                if (homePage.getView() != null) {
                    homePage.getView().setVisibility(View.VISIBLE);
                }
            } else {
                FragmentVisibilityUtil.setFragmentVisible(homePage, false);
            }
        } else {
            if (ConstantsOpenSdk.isDebug) {
                ToastUtil.showWarn("Tab页面空指针啦！showFragment");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    private ManageFragment.StackChangeListener stackListener = new ManageFragment.StackChangeListener() {

        // A push refreshes the play icon and marks the play bar user-visible whenever the stack
        // has a top fragment.
        @Override
        public void onFragmentAdded(Fragment preFragment) {
            updatePlayBar();
            if (getCurrentFragment() != null && playBarFragment != null) {
                playBarFragment.setUserVisible2(true);
            }
        }

        @Override
        public void onFragmentRemoved(Fragment currentFragment) {
            if (currentFragment != null) {
                currentFragmentClass = currentFragment.getClass();
            } else {
                currentFragmentClass = null;
            }
            updatePlayBar();
            if (getCurrentFragment() == null && playBarFragment != null) {
                playBarFragment.setUserVisible2(false);
            }
        }
    };

    private void updatePlayBar() {
        if (playBarFragment != null) {
            playBarFragment.resetPlayIconIfNoSound();
        }
    }

    @Override
    public void doOnPause() {
        super.doOnPause();
        Logger2.debug("BaseFragmentActivity2",
                manageFragment.getStackNum() + "");

        Logger2.logMessage("MainActivity : onPause ");
        if (null != manageFragment) {
            manageFragment.setCurFragmentFinish(false);
        }
    }

    @Override
    public void hideFragment(boolean anim) {
        super.hideFragment(anim);
        Fragment homePage = getSupportFragmentManager().findFragmentByTag("TAG_HOME_PAGE");
        if (homePage != null) {
            if (anim) {
                if (homePage.getView() != null) {
                    homePage.getView().setVisibility(View.GONE);
                }
            } else {
                FragmentVisibilityUtil.setFragmentVisible(homePage, true);
            }
        } else {
            if (ConstantsOpenSdk.isDebug) {
                ToastUtil.showWarn("Tab页面空指针啦！hideFragment");
            }
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_act_main;
    }


    public boolean isPlayFragmentActive() {

        return playFragmentManager != null && playFragmentManager.isPendingFlag();
    }

    public boolean isPlayBarShown() {
        return playBarShown;
    }

    /**
     * If the current sound is a Track with an empty title, the bar is hidden instead of shown.
     * Otherwise the bar slides so its bottom meets the base line. For example, with playBarTop
     * 2000 and a bar 150 px tall, y animates to 1850.
     */
    public void showPlayBar() {
        PlayableModel currSound = XmPlayerManager.getInstance(this).getCurrSound();
        if (currSound instanceof Track && TextUtils.isEmpty(((Track) currSound).getTrackTitle())) {
            hidePlayBar();
            return;
        }
        if (!playBarShown) {
            View view = findViewById(R.id.fragment_playbar);
            ObjectAnimator.ofFloat(view, "y",
                    (playBarTop != 0 ? playBarTop : DisplayUtil.getScreenLongSide(this))
                            - view.getHeight()).start();
            playBarShown = true;
            if (playBarFragment != null) {
                playBarFragment.updatePlayState(
                        XmPlayerManager.getInstance(this).isPlaying());
            }
            // Called after playBarShown changes, because the margin calculation reads that flag.
            updateContainerMargin();
        }
    }

    public void hidePlayBar() {
        if (playBarShown) {
            View bar = findViewById(R.id.fragment_playbar);
            // Slides the bar fully below the base line. With the same numbers as in showPlayBar, y
            // animates to 2150.
            ObjectAnimator.ofFloat(bar, "y", (playBarTop != 0 ? playBarTop : DisplayUtil.getScreenLongSide(this)) + bar.getHeight()).start();
            playBarShown = false;
            if (playBarFragment != null) {
                playBarFragment.updatePlayState(XmPlayerManager.getInstance(this).isPlaying());
            }
            updateContainerMargin();
        }
    }

    /**
     * Acts only when the container sits in a RelativeLayout. It reserves 56dp at the bottom only
     * while the bar is shown and a current track exists; in every other case the margin drops to
     * zero.
     */
    public void updateContainerMargin() {
        if (fullContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fullContainer.getLayoutParams();
            boolean soundAvailable = PlayerControl2.getCurrentTrack(this) != null;
            if (playBarShown && soundAvailable) {
                params.setMargins(0, 0, 0, DisplayUtil.dp2px(this, 56.0F));
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            fullContainer.setLayoutParams(params);
        }
    }

    /**
     * Convenience overloads: a missing media resource becomes 0 and a missing bundle becomes null
     * before reaching the four-argument form.
     */
    public void startPlayFragment(View anchor, int mediaRes,
                                  int realPosition) {
        startPlayFragment(anchor, mediaRes, null, realPosition);
    }


    public void startPlayFragment(View anchor, int position) {
        startPlayFragment(anchor, 0, null, position);
    }

    public void startPlayFragment(View anchor, Bundle bundle, int position) {
        startPlayFragment(anchor, 0, bundle, position);
    }

    public void startPlayFragment(View anchor, int mediaRes, Bundle bundle, int position) {
        // Silently ignored when the navigator is unset or the activity is finishing or destroyed.
        // A null bundle is replaced so the navigator always receives one.
        if (null == playFragmentManager || isFinishing() || isDestroyed()) {
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        playFragmentManager.show(true, position, bundle);
        Logger2.trace("BaseFragment", "start play fragment");
        if (playBarFragment != null) {
            playBarFragment.updatePlayState(XmPlayerManager.getInstance(this).isPlaying());
        }
    }


    /**
     * Returns false only when the play page exists, is added and did not consume the back press
     * itself. In that case the page is hidden with the pending flag cleared, and its back hint is
     * set true again after hidePlayFragment cleared it. A true result tells onBackPressed that
     * nothing further is needed.
     */
    public boolean dispatchBackPress() {
        if (playFragmentManager.getCurrentFragment2() != null
                && playFragmentManager.isCurrentFragmentAdded() &&
                !playFragmentManager.getCurrentFragment2().onBackPressed()) {
            hidePlayFragment(null, false);
            if (playFragmentManager.getCurrentFragment2() != null) {
                playFragmentManager.getCurrentFragment2().setBackHintFragment(true);
            }
            return false;
        }
        return true;
    }


    /**
     * Runs before every push. Passing true lets hidePlayFragment record on the incoming fragment
     * that the play page was open beneath it.
     */
    public void prepareStartFragment(Fragment nextFragment) {
        hidePlayFragment(nextFragment, true);
    }


    /**
     * Does nothing unless a play page exists and is not already hidden. When flagged, nextFragment
     * is cast to BaseFragment, so callers must pass one. With no next fragment, which is the
     * back-press path, the current stack fragment's onResume is called by hand because it becomes
     * visible again without a new push.
     */
    public void hidePlayFragment(Fragment nextFragment, boolean closePendingFlag) {
        if (playFragmentManager != null && playFragmentManager.getCurrentFragment2() != null
                && !playFragmentManager.getCurrentFragment2().isHidden()) {
            playFragmentManager.getCurrentFragment2().setBackHintFragment(false);
            if (closePendingFlag&&playFragmentManager.isPendingFlag()&&nextFragment!=null) {
                ((BaseFragment)nextFragment).setUnderThisHasPlayFragment(true);
            }
            playFragmentManager.setPendingFlag(false);
            if (nextFragment == null && manageFragment.getCurrentFragment() != null) {
                manageFragment.getCurrentFragment().onResume();
            }
            hideFragment(playFragmentManager.getCurrentFragment2(),
                    R.anim.host_player_push_up_in, R.anim.host_player_push_down_out);
            if (playBarFragment != null) {
                playBarFragment.updatePlayState(XmPlayerManager.getInstance(this).isPlaying());
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back handling runs in a fixed order. An open play page is handled first, then back
        // navigation inside the top fragment, then the stack. An empty stack finishes the activity
        // through exitActivity.
        if (isFinishing()) {
            return;
        }
        if (playFragmentManager.isPendingFlag()) {
            if (!dispatchBackPress()) {
                manageFragment.showPreFragment(true, false);
            }
            return;
        }

        if (manageFragment != null) {
            if (manageFragment.isFragmentInsideBack()) {
                return;
            }
            // The top fragment is read before manageFragment.onBackPressed pops it, so the
            // play-page flag checked next belongs to the fragment being left. When that flag is
            // set, the play page is reopened with "back_press" set to true.
            BaseFragment topFragment = (BaseFragment) manageFragment.getCurrentFragment();
            if (topFragment == null) {
                exitActivity();
            } else if(manageFragment.onBackPressed()&&topFragment.getUnderThisHasPlayFragment()){
                Bundle bundle = new Bundle();
                bundle.putBoolean("back_press",true);
                startPlayFragment(null,bundle,4);
            }
        }

    }


    public void exitActivity() {
        // Setting the flag before finish lets onDestroy tell this exit apart from other destroys.
        finishRequested = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // The player is exited only when both exitActivity was used and the SDK config asks for
        // it.
        if (finishRequested && XmUISdk.getInstance().getSdkConfig().exitPlayerWhenCloseUISDK) {
            XmUISdk.getInstance().exitPlayer();
        }
        ViewUtils.wakeLooper(Looper.getMainLooper());
        PlaybackTracker.getInstance().stopListening();
        if (helper != null) {
            helper.release();
        }
    }

    public void showHomePage() {
        // Clearing the stack first also brings the play bar back if it was hidden.
        clearFragments();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment homePageFragment = new HomePageFragment();
        // The "TAG_HOME_PAGE" tag is what showFragment and hideFragment search for.
        // commitNowAllowingStateLoss makes the fragment findable immediately, which the
        // showFragment call just below relies on.
        fragmentTransaction.replace(com.ximalaya.ting.android.miyataopensdk.R.id.fragment_container,
                homePageFragment, "TAG_HOME_PAGE");
        fragmentTransaction.commitNowAllowingStateLoss();
        showFragment(false);
        if (!isPlayBarShown()) {
            showPlayBar();
        }
    }

    /**
     * Only the URI path matters here. "/link.album" opens the album page for the albumId query
     * parameter. "/link.track" plays the trackId after a 500 ms delay posted on the current
     * thread's looper. Either case is skipped when its id parameter is absent or empty.
     */
    private void handleDeepLink() {
        Uri intent = getIntent().getData();
        if (intent != null) {
            String path = intent.getPath();
            if (!TextUtils.isEmpty(path)) {
                if (path.equals("/link.album")) {
                    String albumId = intent.getQueryParameter("albumId");
                    if (!TextUtils.isEmpty(albumId)) {
                        AlbumPurchaseHelper.openAlbumPage(Long.parseLong(albumId));
                    }
                } else if (path.equals("/link.track")) {
                    String trackId = intent.getQueryParameter("trackId");
                    if (!TextUtils.isEmpty(trackId)) {
                        new Handler(Looper.myLooper()).postDelayed(() -> PlayerControl2.playSoundById(MainActivity.this, Long.parseLong(trackId), true), 500);
                    }
                }
            }
        }
    }

    /**
     * Pushes nothing unless manageFragment is added; the play page is hidden first, as with every
     * push.
     */
    public void startFragment(Fragment targetFragment, View RequestCodeView) {
        startFragment(targetFragment, RequestCodeView, 0, 0);
    }

    public void startFragment(Fragment targetFragment, View RequestCodeView, int enterAnim, int exitAnim) {
        if (manageFragment != null && manageFragment.isAdded()) {
            prepareStartFragment(targetFragment);
            manageFragment.startFragment(targetFragment, RequestCodeView,
                    enterAnim, exitAnim);
        }
    }

    public void startFragment(Fragment targetFragment) {
        startFragment(targetFragment, 0, 0);
    }

    public void startFragment(Fragment targetFragment, int enterAnim, int exitAnim) {
        startFragment(targetFragment, "", enterAnim, exitAnim);
    }

    /**
     * An empty tag falls back to the class's simple name, so the overload passing "" always tags,
     * for example, a HomePageFragment as "HomePageFragment".
     */
    public void startFragment(Fragment targetFragment, String tag, int enterAnim, int exitAnim) {
        if (TextUtils.isEmpty(tag)) {
            tag = targetFragment.getClass().getSimpleName();
        }
        if (manageFragment != null && manageFragment.isAdded()) {
            prepareStartFragment(targetFragment);
            manageFragment.startFragment(targetFragment, tag,
                    enterAnim, exitAnim);
        }
    }

    /**
     * Delegates only when the stack fragment is added; otherwise the call is dropped.
     */
    public void showPreFragment(boolean removeCurrentFragment, boolean resume) {
        if (manageFragment != null && manageFragment.isAdded()) {
            manageFragment.showPreFragment(removeCurrentFragment, resume);
        }
    }

    public void hidePreFragment(boolean removeCurrentFragment, boolean resume) {
        if (manageFragment != null && manageFragment.isAdded()) {
            manageFragment.hidePreFragment(removeCurrentFragment, resume);
        }
    }

    /**
     * Returns null when the stack fragment is not added. The stack listener reads a null result as
     * an empty stack.
     */
    public Fragment getCurrentFragment() {
        if (manageFragment != null
                && manageFragment.isAdded()) {
            return manageFragment.getCurrentFragment();
        }
        return null;
    }

    /**
     * Besides emptying the stack, this brings the play bar back if it was hidden.
     */
    public void clearFragments() {
        if (manageFragment != null) {
            manageFragment.clearAllFragmentFromStacks();
            if (!isPlayBarShown()) {
                showPlayBar();
            }
        }
    }

    public ManageFragment getManageFragment() {
        return manageFragment;
    }

    @Override
    public void reset() {
        if (topButton == null) {
            return;
        }
        topButton.setVisibility(View.GONE);
        notifyVisibility(false);
    }

    @Override
    public void setViewCallback(ViewController.ViewCallback callback) {
        if (callback != null) {
            clickListeners.add(callback);
        }
    }

    @Override
    public void removeViewCallback(ViewController.ViewCallback callback) {
        if (callback != null) {
            clickListeners.remove(callback);
        }
    }

    @Override
    public void setLoading(boolean anim) {
        if (!anim && topButton == null) {
            return;
        }
        ensureTopButton();
        topButton.setVisibility(anim ? View.VISIBLE : View.GONE);
        notifyVisibility(anim);
    }

    private void notifyVisibility(boolean visible) {
        for (ViewController.StateCallback callback : visibilityListeners) {
            callback.onStateChanged(visible);
        }
    }

    private void notifyClick(View view) {
        for (ViewController.ViewCallback callback : clickListeners) {
            callback.onViewClick(view);
        }
    }

    /**
     * The helper inserts the button into the layout, and only then can it be found by
     * R.id.host_btn_top, the id onClick matches.
     */
    private void ensureTopButton() {
        if (topButton != null) {
            return;
        }
        if (helper == null) {
            helper = new TopButtonHelper(this);
        }
        helper.addTopButton();
        topButton = findViewById(R.id.host_btn_top);
        topButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!ClickFilter.getInstance().checkRepeatClick(v)) {
            return;
        }
        if (v.getId() == R.id.host_btn_top) {
            notifyClick(v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && manageFragment != null
                && manageFragment.getCurrentFragment() instanceof NativeHybridFragment) {
            if (((NativeHybridFragment) manageFragment.getCurrentFragment()).goBack2()) {
                return true;
            } else
                return super.onKeyDown(keyCode, event);
        } else
            // Return the result of super class
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (AuthManager.getInstance().getSsoHandler() != null) {
            AuthManager.getInstance().getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
