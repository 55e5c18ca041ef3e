/*
 * Abstract fragment base that builds default loading, network-error and empty-content views, puts
 * a title bar into an optional container, and keeps the host MainActivity's play bar and
 * previous-fragment visibility in step with this fragment. onActivityCreated installs a slide
 * listener, builds the title bar and wraps the finish listener so every exit path reaches
 * onSlideStart. onCreateAnimation decides when onKeepFragment or onSlideStart fire and when the
 * shared listeners list is drained: at once when there is no animation, otherwise when the
 * animation ends. onPageLoadingCompleted fans each load state out to an overridable hook. Tasks
 * are posted with this fragment as tag, so onDestroy cancels all of them, while onPause cancels
 * only the tracked delayed ones.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.miyataopensdk.MainActivity;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.miyataopensdk.framework.callback.Callback2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AppConfig2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.UiThreadUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.ui.Navigator;
import com.ximalaya.ting.android.miyataopensdk.framework.ui.ViewController;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CommonUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DrawableUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.SlideView;
import com.ximalaya.ting.android.miyataopensdk.framework.view.TitleBar;
import com.ximalaya.ting.android.miyataopensdk.framework.view.XmLottieAnimationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Subclasses tune behaviour by overriding the boolean hooks (isTopLevel, isRootFragment,
 * showActionButton, showNoContentIcon, shouldKeepFragment) and the empty on* callbacks.
 */
public abstract class BaseFragment2 extends BaseActivityLikeFragment {
    /**
     * Used as the action button's background in getNoContentView; setButtonBackgroundRes only
     * replaces it with a positive resource id.
     */
    private int buttonBackgroundRes = R.drawable.host_bg_rect_stroke_0d000000_radius_4;
    private int noContentIcon = R.drawable.host_no_content;
    /**
     * An empty value hides the title view of the empty-content page; setNoContentTitle ignores
     * null.
     */
    private String noContentTitle = "暂无内容";
    private String noContentSubtitle = "";
    private String buttonText = "去看看";
    /**
     * Pixel top margin applied to the retry button and the empty-content icon; 0 or less leaves
     * the layout's own margin.
     */
    private int topMargin = 0;
    /**
     * 0 means the action button keeps the text color from its layout.
     */
    private int buttonTextColor = 0;
    /**
     * When non-null at onDestroy, it gets navigate(getClass(), fid, callArgs) and then it and
     * callArgs are cleared.
     */
    protected Navigator dataStore;
    private Object[] callArgs;
    /**
     * Told about slide start and keep-fragment events after MainActivity has handled them.
     */
    private SlideCallback slideCallback;
    /**
     * When true, the end of an enter animation does not call onKeepFragment.
     */
    protected boolean skipRefresh = false;
    /**
     * Set in onActivityCreated only if the activity implements ViewController; reset on pause and
     * when the fragment becomes invisible to the user.
     */
    private ViewController activityCallback;
    /**
     * Each callback's onResume runs from onMyResume and from onPause; the set is emptied in
     * onDestroyView.
     */
    private Set<ResumeCallback> resumeCallbacks;
    /**
     * While true, hidden-state changes are swallowed and never reach the superclass.
     */
    private boolean suppressHidden;
    protected TitleBar titleBar;
    private TextView titleView;
    /**
     * Together with isRootFragment decides isContentLoaded, which gates the status bar update on
     * resume.
     */
    private boolean loaded;

    public BaseFragment2() {
    }

    public BaseFragment2(boolean backEnable, int contentViewType, SlideView.IOnFinishListener finishListener) {
        super(backEnable, contentViewType, finishListener);
    }


    /**
     * true makes onMyResume show the play bar, false makes it hide it.
     */
    protected boolean isTopLevel() {
        return true;
    }

    /**
     * Default is the inverse of the activity-wide lightStatusBar flag; only consulted when
     * isLightStatusBar is false.
     */
    protected boolean isStatusBarTransparent() {
        return !BaseFragmentActivity.lightStatusBar;
    }

    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    public void onMyResume() {
        // Runs the superclass resume first, then play bar, status bar and resume callbacks in that
        // order.
        super.onMyResume();
        // Walk up the parent chain looking for an enclosing ManageFragment
        Fragment parentFragment = this;
        // The loop starts from this fragment's parent, so this fragment never matches itself; it
        // ends on null when no ManageFragment ancestor exists.
        do {
            parentFragment = parentFragment.getParentFragment();
        } while (!(parentFragment instanceof ManageFragment) && parentFragment != null);
        // Play bar is changed only inside MainActivity, only when nested under a ManageFragment or
        // when the manage fragment holds at least one fragment, and never when isBlocked.
        if (getActivity() instanceof MainActivity && (parentFragment instanceof ManageFragment || ((MainActivity) getActivity()).getManageFragment().getFragmentCount() > 0) && !isBlocked()) {
            if (isTopLevel()) {
                expandMain();
            } else {
                collapseMain();
            }
        }
        // The status bar is set through a queued callback and only when content is not yet loaded;
        // a light status bar wins, and transparency is applied only in the non-light branch.
        updateListener(new Callback2() {
            @Override
            public void execute() {
                if (!isContentLoaded()) {
                    if (isLightStatusBar()) {
                        AppConfig2.setLightStatusBar(getWindow(), true);
                    } else {
                        AppConfig2.setLightStatusBar(getWindow(), false);
                        if (isStatusBarTransparent()) {
                            AppConfig2.setStatusBarTransparent(getWindow(), true);
                        } else {
                            AppConfig2.setStatusBarTransparent(getWindow(), false);
                        }
                    }
                }
            }
        });
        if (resumeCallbacks != null) {
            for (ResumeCallback callback : resumeCallbacks) {
                callback.onResume();
            }
        }
    }

    protected boolean shouldKeepFragment() {
        return false;
    }

    protected boolean isRootFragment() {
        return false;
    }

    /**
     * Root fragments always count as loaded, so their resume never changes the status bar.
     */
    protected boolean isContentLoaded() {
        return isRootFragment() || loaded;
    }

    private boolean isBlocked() {
        // && binds tighter than ||: blocked when root, or when hosted by MainActivity and not its
        // current fragment; outside MainActivity a non-root fragment is never blocked.
        return isRootFragment() || getActivity() instanceof MainActivity && !this.equals(((MainActivity) getActivity()).getCurrentFragment());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (suppressHidden) return;
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        // Every tracked runnable is cancelled before the list is emptied; removeTask does not
        // touch the list, so clearing after the loop keeps the iteration valid.
        if (activityCallback != null) {
            activityCallback.reset();
        }
        if (resumeCallbacks != null) {
            for (ResumeCallback callback : resumeCallbacks) {
                callback.onResume();
            }
        }
        for (Runnable runnable : pendingRunnables) {
            removeTask(runnable);
        }
        pendingRunnables.clear();
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only losing visibility resets the activity callback; becoming visible does nothing
        // extra.
        if (!isVisibleToUser) {
            if (activityCallback != null) {
                activityCallback.reset();
            }
        }
    }

    /**
     * Created together with loadingView and driven by loadingViewCallback.
     */
    private XmLottieAnimationView loadingAnimationView;
    private View loadingView;

    @Override
    protected View getLoadingView() {
        // The loading view is inflated once and reused on later calls.
        if (loadingView != null) {
            return loadingView;
        }
        // A failure is printed and whatever was built so far is returned, which may be null.
        try {
            loadingView = View.inflate(getActivity(), R.layout.host_loading_view_progress, null);
            loadingAnimationView = loadingView.findViewById(R.id.host_loading_view_progress_xmlottieview);
            loadingAnimationView.setImageAssetsFolder("host_loading/");
            loadingAnimationView.setAnimation("host_loading/loading.json");
            loadingAnimationView.loop(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loadingView;
    }

    @Override
    protected void loadingViewCallback(LoadingViewVisibility visibility) {
        // No-op until getLoadingView has built the view.
        if (loadingView == null) {
            return;
        }
        if (visibility == LoadingViewVisibility.SHOW) {
            if (loadingAnimationView != null) {
                // Progress is rewound to 0 so each show plays the animation from its start.
                loadingAnimationView.setProgress(0.0f);
                loadingAnimationView.playAnimation();
            }
        } else {
            if (loadingAnimationView != null) {
                loadingAnimationView.cancelAnimation();
            }
        }
    }

    @Override
    protected View getNetworkErrorView() {
        // The error view is inflated again on every call, not cached.
        View errorView = null;
        try {
            errorView = View.inflate(getActivity(), R.layout.host_no_net_layout, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (errorView != null) {
            TextView btnOk = errorView.findViewById(R.id.btn_no_net);
            if (btnOk != null) {
                btnOk.setVisibility(View.VISIBLE);
                // Example: topMargin 120 with LinearLayout params pushes the retry button 120 px
                // down; any other params type ignores it.
                if (topMargin > 0 && (btnOk.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnOk.getLayoutParams();
                    layoutParams.topMargin = topMargin;
                    btnOk.setLayoutParams(layoutParams);
                }
                btnOk.setOnClickListener(v -> {
                    // Switches to the LOADING state before reloading so the error view is replaced
                    // while data is fetched.
                    onPageLoadingCompleted(PageLoadState.LOADING);
                    loadData();
                });
            }
        }
        return errorView;
    }

    protected boolean showActionButton() {
        return false;
    }

    /**
     * null is ignored; an empty string is accepted and hides the title.
     */
    protected void setNoContentTitle(String title) {
        if (title != null)
            this.noContentTitle = title;
    }

    protected void onActionClick(View v) {

    }

    protected boolean showNoContentIcon() {
        return true;
    }

    public void setButtonBackgroundRes(int buttonBackgroundRes) {
        // Values of 0 or less keep the current background.
        if (buttonBackgroundRes > 0)
            this.buttonBackgroundRes = buttonBackgroundRes;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    /**
     * Built fresh on each call; showActionButton decides whether the visible button or the icon
     * receives onActionClick.
     */
    @Override
    protected View getNoContentView() {
        boolean hasAction = showActionButton();
        View root = View.inflate(getActivity(), R.layout.host_no_content_layout, null);
        ImageView fullScreenIcon = root.findViewById(R.id.image_no_content);
        // The margin is set even when the icon ends up hidden.
        if (topMargin > 0 && (fullScreenIcon.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fullScreenIcon.getLayoutParams();
            layoutParams.topMargin = topMargin;
            fullScreenIcon.setLayoutParams(layoutParams);
        }
        if (showNoContentIcon()) {
            fullScreenIcon.setImageResource(noContentIcon);
            fullScreenIcon.setVisibility(View.VISIBLE);
        } else {
            fullScreenIcon.setVisibility(View.GONE);
        }
        TextView tvTitle = root.findViewById(R.id.tv_no_content_title);
        if (!TextUtils.isEmpty(noContentTitle)) {
            tvTitle.setText(noContentTitle);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // Called whether or not the title was hidden, so subclasses can style or re-show it.
        onTitleViewCreated(tvTitle);
        TextView tvSubTitle = root.findViewById(R.id.tv_no_content_subtitle);
        if (!TextUtils.isEmpty(noContentSubtitle)) {
            tvSubTitle.setText(noContentSubtitle);
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
        if (hasAction) {
            TextView button = root.findViewById(R.id.btn_no_content);
            button.setVisibility(View.VISIBLE);
            button.setText(buttonText);
            if (buttonTextColor != 0) {
                button.setTextColor(buttonTextColor);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionClick(v);
                }
            });
            // Background is resolved against mActivity from buttonBackgroundRes.
            DrawableUtil.setViewBackground(button, ContextCompat.getDrawable(mActivity, buttonBackgroundRes));
        } else {
            // Without an action button the icon takes the click, so onActionClick is still
            // reachable.
            fullScreenIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionClick(v);
                }
            });
        }
        return root;
    }

    protected void onTitleViewCreated(View tvTitle) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must run before any pause or visibility change that resets the callback.
        if (mActivity instanceof ViewController) {
            activityCallback = (ViewController) mActivity;
        }
        // A slide from the view starts by revealing the previous fragment; keepFragment hides it
        // again, both flagged as coming from a slide.
        setSlideListener(new SlideView.SlideListener() {
            @Override
            public void slideStart() {
                onSlideStart(false, true);
            }

            @Override
            public void slideEnd() {
            }

            @Override
            public void keepFragment() {
                onKeepFragment(false, true);
            }
        });
        // onTitleBarCreated therefore runs before the superclass onActivityCreated.
        initTitleBar();
        super.onActivityCreated(savedInstanceState);
        // The wrapper is installed after the superclass has run and wraps whatever listener is set
        // by then.
        SlideView.IOnFinishListener originalListener = getFinishListener();
        SlideView.IOnFinishListener delegateListener = new FinishDelegate(originalListener);
        setOnFinishListener(delegateListener);
    }


    /**
     * Subclasses return the id of an empty ViewGroup that should host the title bar.
     */
    public int getContainerId() {
        return 0;
    }

    /**
     * If the container is missing or already filled, titleBar stays null; setTitle, getTitleBar
     * and onDestroy all tolerate that.
     */
    private void initTitleBar() {
        int containerId = getContainerId();
        ViewGroup parent = (ViewGroup) findViewById(containerId);
        if (parent == null) {
            return;
        }
        // Only build the title bar into an empty container
        if (parent.getChildCount() > 0) {
            return;
        }

        titleBar = new TitleBar(mActivity)
                .inflate(parent)
                .addAction(TitleBar.ActionType.TITLE(), null)
                .addAction(TitleBar.ActionType.BACK(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                })
                .create();
        // Gives the back button a spoken label for accessibility services.
        titleBar.getBack().setContentDescription("返回");
        onTitleBarCreated(titleBar);
    }

    protected void onTitleBarCreated(TitleBar titleBar) {

    }

    /**
     * Forwards each event first to the secondary listener, then to the primary one, either of
     * which may be null; all events are dropped while canUpdateUi is false.
     */
    public class ChainedAnimationListener implements Animation.AnimationListener {
        private Animation.AnimationListener primaryListener;
        private Animation.AnimationListener secondaryListener;

        public ChainedAnimationListener(Animation.AnimationListener listener1, Animation.AnimationListener listener2) {
            primaryListener = listener1;
            secondaryListener = listener2;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (!canUpdateUi())
                return;
            if (secondaryListener != null)
                secondaryListener.onAnimationStart(animation);
            if (primaryListener != null)
                primaryListener.onAnimationStart(animation);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!canUpdateUi())
                return;
            if (secondaryListener != null)
                secondaryListener.onAnimationEnd(animation);
            if (primaryListener != null)
                primaryListener.onAnimationEnd(animation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            if (!canUpdateUi())
                return;
            if (secondaryListener != null) {
                secondaryListener.onAnimationRepeat(animation);
            }
            if (primaryListener != null) {
                primaryListener.onAnimationRepeat(animation);
            }
        }
    }

    /**
     * Default null means only the built-in listener in onCreateAnimation receives animation
     * events.
     */
    public Animation.AnimationListener createAnimationListener(int transit, boolean enter, int ani) {
        return null;
    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, final int ani) {
        exclusive = true;
        // active is true only for an enter transition with a real animation resource; enabled
        // starts with the same value.
        active = enter && ani > 0;
        enabled = active;
        // No animation resource: the work an animation end would do runs immediately, then the
        // superclass result is returned.
        if (ani <= 0) {
            // Unlike the animated path, skipRefresh is not checked here.
            if (enter && !isHidden()) {
                onKeepFragment(shouldKeepFragment(), false);
            }
            // Each queued callback runs once and the list is emptied right after.
            if (listeners != null) {
                for (Callback2 listener : listeners) {
                    listener.execute();
                }
                clearPendingActions(enter);
            }
            enabled = false;
            return super.onCreateAnimation(transit, enter, ani);
        }
        // Falls back to the superclass when there is no activity to load the animation from.
        if (getActivity() == null || ani <= 0) {
            return super.onCreateAnimation(transit, enter, ani);
        }

        final Animation anim = AnimationUtils.loadAnimation(getActivity(), ani);
        if (enter) {
            final BaseFragment2 owner = this;
            Animation.AnimationListener listener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // enabled stays true for the running animation.
                    enabled = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // After the UI can no longer be updated, the end event is ignored.
                    if (!canUpdateUi())
                        return;
                    enabled = false;
                    if (!owner.isHidden() && !skipRefresh) {
                        onKeepFragment(shouldKeepFragment(), false);
                    }
                    if (listeners != null) {
                        // Queued callbacks run on a later posted task, not inside the animation
                        // callback; listeners is checked for null again because it may change
                        // before the task runs.
                        postTask(() -> {
                            if (listeners != null) {
                                for (Callback2 listener : listeners) {
                                    listener.execute();
                                }
                            }
                            clearPendingActions(enter);
                        });
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
            // createAnimationListener's result is chained as the secondary listener, so it is
            // notified before the built-in one.
            anim.setAnimationListener(new ChainedAnimationListener(listener, createAnimationListener(transit, enter, ani)));
        } else {
            final BaseFragment2 owner = this;
            Animation.AnimationListener listener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once an exit animation ends on a hidden fragment, the previous fragment is
                    // revealed.
                    if (owner.isHidden() && canUpdateUi()) {
                        onSlideStart(shouldKeepFragment(), false);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
            anim.setAnimationListener(new ChainedAnimationListener(listener, createAnimationListener(transit, enter, ani)));
        }
        return anim;
    }


    private void clearPendingActions(boolean performRefresh) {
        // Empties the list so each queued callback runs at most once.
        listeners.clear();
    }

    /**
     * The title bar's TextView is updated even when title is null.
     */
    public void setTitle(String title) {
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        if (titleBar != null) {
            View titleView = titleBar.getTitle();
            if (titleView instanceof TextView) {
                ((TextView) titleView).setText(title);
            }
        }
    }

    public void showViewInMain(View view, int width, int height) {
        // No-op unless attached to a MainActivity that is not finishing.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing())
            return;
        if (!(activity instanceof MainActivity))
            return;
        ((MainActivity) activity).startPlayFragment(view, width, height);
    }

    public void startFragment(Fragment fragment, View viewSource, int enterAnim, int exitAnim) {
        // Debug builds log the caller's stack trace.
        if (Logger2.isDebug) {
            Logger2.log("base startfragment " + Log.getStackTraceString(new Throwable()));
        }
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The start is posted to the UI thread, so this method may be called from any thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // MainActivity handles the start itself: with a source view it uses that view,
                // otherwise the given animations.
                if (activity instanceof MainActivity) {
                    if (viewSource != null) {
                        ((MainActivity) activity).startFragment(fragment, viewSource);
                    } else {
                        ((MainActivity) activity).startFragment(fragment, enterAnim, exitAnim);
                    }
                    return;
                }
                // Checked again inside the runnable because the activity may have died between
                // posting and running.
                if (!CommonUtils.isActivityAlive(activity)) {
                    return;
                }
                FragmentTransaction transaction = null;
                if (getFragmentManager() != null) {
                    transaction = getFragmentManager()
                            .beginTransaction();
                }
                if (transaction == null) {
                    return;
                }
                try {
                    // Both animations must be non-zero; with enterAnim set and exitAnim 0 the
                    // default right slide is used for push and pop alike.
                    if (enterAnim != 0 && exitAnim != 0) {
                        transaction.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
                    } else {
                        transaction.setCustomAnimations(R.anim.framework_slide_in_right, R.anim.framework_slide_out_right, R.anim.framework_slide_in_right, R.anim.framework_slide_out_right);
                    }
                    // The fragment is added over android.R.id.content and pushed on the back
                    // stack; commitAllowingStateLoss lets it commit even after state was saved.
                    transaction.add(android.R.id.content, fragment);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void startFragment(Fragment fragment) {
        // Uses the default right slide animations.
        startFragment(fragment, null, 0, 0);
    }

    @Override
    public void onPageLoadingCompleted(PageLoadState state) {
        // Cancels loadingRunnable if queued, so a pending switch to LOADING cannot overwrite the
        // state set here.
        removeTask(loadingRunnable);
        super.onPageLoadingCompleted(state);
        // The superclass handles the state first; then exactly one hook runs, or none for any
        // other state.
        switch (state) {
            case NET_ERROR:
                onNetError();
                break;
            case NO_CONTENT:
                onNoContent();
                break;
            case OK:
                onContentOk();
                break;
            case LOADING:
                onLoading();
                break;
        }

    }

    public void collapseMain() {
        // No-op outside MainActivity.
        if (getActivity() == null)
            return;
        if (!(getActivity() instanceof MainActivity))
            return;
        ((MainActivity) getActivity()).hidePlayBar();
    }

    public void expandMain() {
        // No-op outside MainActivity.
        if (getActivity() == null)
            return;
        if (!(getActivity() instanceof MainActivity))
            return;
        ((MainActivity) getActivity()).showPlayBar();
    }

    public void refreshMain() {
        // No-op outside MainActivity.
        if (getActivity() == null)
            return;
        if (!(getActivity() instanceof MainActivity))
            return;
        ((MainActivity) getActivity()).updateContainerMargin();
    }

    @Override
    public void onDestroy() {
        // Cancels every task posted with this fragment as tag through postTask, postDelayed or
        // postDelayedTracked.
        UiThreadUtils.cancelTasksForTag(this);
        super.onDestroy();
        if (titleBar != null) {
            titleBar.release();
        }
        // The navigation runs only once because both fields are cleared right after.
        if (dataStore != null) {
            dataStore.navigate(getClass(), fid, callArgs);
            callArgs = null;
            dataStore = null;
        }
        removeFinishListener();
        removeSlideListener();
        dataStore = null;
        if (slideCallback != null) {
            slideCallback = null;
        }
    }

    /**
     * MainActivity reveals the previous fragment first, then slideCallback is told.
     */
    public void onSlideStart(boolean keepFragment, boolean fromSlide) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showPreFragment(keepFragment, fromSlide);
        }
        if (slideCallback != null) {
            slideCallback.onSlideStart();
        }
    }

    /**
     * Counterpart of onSlideStart: MainActivity hides the previous fragment, then slideCallback is
     * told.
     */
    public void onKeepFragment(boolean keepFragment, boolean fromSlide) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hidePreFragment(keepFragment, fromSlide);
        }
        if (slideCallback != null) {
            slideCallback.onKeepFragment();
        }
    }

    /**
     * Empty hooks called from onPageLoadingCompleted for subclasses to override.
     */
    protected void onContentOk() {
    }

    protected void onNoContent() {
    }

    protected void onNetError() {

    }

    protected void onLoading() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Container margins are refreshed before the superclass builds the view.
        refreshMain();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public ViewController getActivityCallback() {
        return activityCallback;
    }

    /**
     * Holds only runnables posted through postDelayedTracked.
     */
    private List<Runnable> pendingRunnables = new ArrayList<>();

    // Tracked runnables are cancelled in onPause
    public void postDelayedTracked(long delay, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        pendingRunnables.add(runnable);
        UiThreadUtils.postDelayedWithTag(this, runnable, delay);
    }

    /**
     * Tagged with this fragment, so it is cancelled on destroy but not on pause.
     */
    public void postTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        UiThreadUtils.postWithTag(this, runnable);
    }

    /**
     * Like postTask but delayed; not added to pendingRunnables.
     */
    public void postDelayed(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        UiThreadUtils.postDelayedWithTag(this, runnable, delay);
    }

    /**
     * null is ignored; only the given runnable is cancelled.
     */
    public void removeTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        UiThreadUtils.cancelTask(runnable);
    }

    /**
     * Switches the page to the LOADING state when run.
     */
    private Runnable loadingRunnable = () -> {
        onPageLoadingCompleted(BaseFragment.PageLoadState.LOADING);
    };

    /**
     * Notified from onMyResume and onPause until the view is destroyed.
     */
    public interface ResumeCallback {

        void onResume();

    }

    // Notifies the slide start before handing the finish on to the original listener
    class FinishDelegate implements SlideView.IOnFinishListener {

        /**
         * May be null, in which case onFinish returns false.
         */
        private SlideView.IOnFinishListener delegate;

        public FinishDelegate(SlideView.IOnFinishListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean onFinish() {
            // Runs before the original listener, so the previous fragment is revealed whatever
            // that listener decides.
            onSlideStart(false, false);

            if (delegate != null) {
                return delegate.onFinish();
            }
            return false;

        }
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    protected ManageFragment getManageFragment() {
        // Returns null outside MainActivity, so callers must check.
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getManageFragment();
        }
        return null;
    }


    public String getPageName() {
        return getPageLogicName();
    }

    @Override
    public void onDestroyView() {
        // Clearing here stops callbacks registered for this view from running on a later resume.
        super.onDestroyView();
        if (resumeCallbacks != null) {
            resumeCallbacks.clear();
        }
    }

    /**
     * onSlideStart follows the previous fragment being revealed and onKeepFragment follows it
     * being hidden.
     */
    public interface SlideCallback {

        void onSlideStart();

        void onKeepFragment();
    }
}
