/*
 * Provides an abstract fragment base that builds the page's root view, follows the page's
 * visibility through show/hide and user-visible hints, and lays loading, network-error and
 * no-content views over the content. onCreateView puts the subclass layout inside a SlideView when
 * sliding is enabled, inside a wrapper chosen by mContentViewType when the subclass supplies any
 * state view, or inflates it directly. onActivityCreated then runs initUi and, if the fragment
 * counts as visible, loadData, with hasLoadData keeping the automatic load to one run.
 * onPageLoadingCompleted swaps state views inside mContainerView using the containerLayoutParams
 * prepared in onCreateView, so state views are attached only once that view exists. Hide/show and
 * visible hints are pushed recursively to added child fragments, and the same transitions release
 * and reload registered ImageView drawables below API 21.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.framework.callback.lifecycle.FragmentLifecycleCallback;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AppConfig2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.WeakValue;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ViewUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.view.SlideView;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The state-view getters are called once in onCreateView only to test for null, and again each
 * time that state is shown, so a subclass sees several calls per view lifecycle.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Bundle key written in onSaveInstanceState and read back in onCreate to restore the hidden
     * flag.
     */
    private final static String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    /**
     * Set in onAttach(Activity); the toast, string, dimension, color and startActivity helpers
     * return early or fall back to empty or zero values while it is null.
     */
    protected Activity mActivity;
    /**
     * Filled by the no-argument constructor from XmUISdk's app context; every other constructor
     * reaches that constructor through this(), so it is set before attach.
     */
    protected Context mContext;
    /**
     * The network-error view while it is shown, or null when it is not; cleared by the OK,
     * NO_CONTENT and LOADING states.
     */
    protected View mNetworkErrorView;
    /**
     * Root returned by onCreateView: the SlideView, the wrapper container, or the inflated layout
     * itself, depending on the branch taken.
     */
    public View mContainerView;
    /**
     * LayoutParams for the load state views added to the container
     */
    private ViewGroup.LayoutParams containerLayoutParams;
    /**
     * Set to true just before the first loadData from onActivityCreated or setUserVisibleHint, so
     * later visible hints skip loading; it is protected, so a subclass can clear it to let the
     * next visible hint load again.
     */
    protected boolean hasLoadData = false;
    /**
     * Extra bundle kept only in this field, separate from the framework's getArguments().
     */
    private Bundle mArguments2;
    /**
     * Weak references, so registering an ImageView does not keep it alive; entries whose view is
     * gone are dropped during restoreImageViewBitmap.
     */
    private Set<WeakValue<ImageView>> mImageViewList = new HashSet<>();
    /**
     * Receives lifecycle events from the overrides below whenever it is non-null.
     */
    private FragmentLifecycleCallback mFragmentLifecycleCallback;
    /**
     * Read only in onCreateView, so changing it after the view exists does not add or remove the
     * SlideView.
     */
    private boolean mCanSlided = false;
    private SlideView.IOnFinishListener mOnFinishListener;
    /**
     * Non-null only when onCreateView ran with mCanSlided true; the listener and slide setters do
     * nothing or only log while it is null.
     */
    private SlideView mSlideView;
    /**
     * Held so onActivityCreated can hand it to the SlideView.
     */
    private SlideView.SlideListener mSlideListener;
    // 默认页面视图
    private View mLoadingView;
    /**
     * Currently attached no-content view, or null, managed like mLoadingView.
     */
    private View mNoContentView;
    /**
     * Only stored and returned in this class.
     */
    private boolean isHighPriority = false;
    public boolean hasPaused = false;
    /**
     * Starts at Integer.MIN_VALUE; this class never reads or changes it.
     */
    public int fid = Integer.MIN_VALUE;

    /**
     * Compared with the SlideView.TYPE_* constants in onCreateView; any value that matches none of
     * them gets a FrameLayout wrapper.
     */
    protected int mContentViewType = 0;
    /**
     * Color resource used only when a SlideView is built.
     */
    private int mContentViewBackgroundColor = R.color.framework_color_ffffff_121212;
    /**
     * Applied to the SlideView when it is created; setFullSlideAble changes it later on the live
     * view.
     */
    private boolean mFullSlideAble = true;
    private boolean mIsBackHintFragment = false;
    /**
     * This class's own copy of the visible hint, returned by getUserVisibleHint; it defaults to
     * true, so a fragment that is never given a hint counts as visible and loads in
     * onActivityCreated.
     */
    private boolean mIsVisibleToUser = true;
    /**
     * True when the layout sits inside a SlideView or wrapper, which makes getContainerView
     * descend one extra level.
     */
    public boolean isViewContained = false;

    private boolean underThisHasPlayFragment = false;

    /**
     * Decides whether the network-error view gets a retry click listener when it is shown.
     */
    private boolean isNetworkErrorViewClickable = true;
    /**
     * Manual flag that isAddFix combines with isAdded().
     */
    private boolean isAdd = false; //是否已经添加到activity
    /**
     * StringBlock异常的重试次数
     **/
    int rtyCount = 0;

    /**
     * Defaults to no sliding and a FrameLayout-type wrapper (type 0).
     */
    public BaseFragment() {
        super();
        mContext = XmUISdk.getInstance().getAppContext();
    }

    /**
     * @param backEnable            是否支持滑动
     * @param contentViewType       包裹childView的容器类型：0：FrameLayout，1：RelativeLayout，2：LinearLayout(横向)，3：LinearLayout(纵向)
     * @param onFinishListener      返回键监听回调
     * @param contentBackgoundColor 内容区域的背景色,ColorRes
     */
    public BaseFragment(boolean backEnable, int contentViewType, SlideView.IOnFinishListener onFinishListener, int contentBackgoundColor) {
        // Runs the no-argument constructor first so mContext is set before the options are stored.
        this();
        mCanSlided = backEnable;
        mOnFinishListener = onFinishListener;
        mContentViewType = contentViewType;
        mContentViewBackgroundColor = contentBackgoundColor;
    }

    /**
     * @param backEnable       是否支持滑动
     * @param contentViewType  包裹childView的容器类型：0：FrameLayout，1：RelativeLayout，2：LinearLayout(横向)，3：LinearLayout(纵向)
     * @param onFinishListener 返回键监听回调
     * @param fullSlideAble    是否支持Fragment完全滑动移除
     */
    public BaseFragment(boolean backEnable, int contentViewType, SlideView.IOnFinishListener onFinishListener, boolean fullSlideAble) {
        this();
        mCanSlided = backEnable;
        mOnFinishListener = onFinishListener;
        mContentViewType = contentViewType;
        mFullSlideAble = fullSlideAble;
    }

    /**
     * @param backEnable       是否支持滑动
     * @param onFinishListener 返回键监听回调
     */
    public BaseFragment(boolean backEnable, SlideView.IOnFinishListener onFinishListener) {
        // Uses contentViewType 0 and, through the next constructor, the default background color.
        this(backEnable, 0, onFinishListener);
    }

    /**
     * @param backEnable       是否支持滑动
     * @param contentViewType  包裹childView的容器类型：0：FrameLayout，1：RelativeLayout，2：LinearLayout(横向)，3：LinearLayout(纵向)
     * @param onFinishListener 返回键监听回调
     */
    public BaseFragment(boolean backEnable, int contentViewType, SlideView.IOnFinishListener onFinishListener) {
        // Fills in the default content background color.
        this(backEnable, contentViewType, onFinishListener, R.color.framework_color_ffffff_121212);
    }

    /**
     * Run automatically at most once per hasLoadData cycle, and again on every tap of the
     * network-error view's retry listener.
     */
    protected abstract void loadData();

    /**
     * Called from onActivityCreated after the state-view fields are reset and before the first
     * automatic loadData.
     */
    protected abstract void initUi(Bundle savedInstanceState);

    /**
     * Layout inflated in onCreateView; it may be inflated a second time when the StringBlock retry
     * runs.
     */
    public abstract int getContainerLayoutId();

    /**
     * Queried in onCreateView to decide on wrapping, and in the LOADING state, where its
     * exceptions are caught and printed.
     */
    protected abstract View getLoadingView();

    /**
     * Queried in onCreateView only when no loading or error view was returned, and again in the
     * NO_CONTENT state.
     */
    protected abstract View getNoContentView();

    /**
     * Queried in onCreateView only when getLoadingView returned null, and again in the NET_ERROR
     * state.
     */
    protected abstract View getNetworkErrorView();

    /**
     * Receives SHOW whenever a loading view is added or brought to front, and HIDE only when a
     * loading view that had a parent is removed.
     */
    protected abstract void loadingViewCallback(LoadingViewVisibility loadingViewVisibility);

    /**
     * Its value goes to setPageTitle from onActivityCreated once the view exists.
     */
    protected abstract String getPageLogicName();

    /**
     * Re-applies the saved hidden flag with a hide or show transaction, so the fragment's
     * visibility after recreation matches what was saved.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Logger2.logTag("CurrentFragment:",getClass().getSimpleName());
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(BaseFragment.STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            // Allowing state loss keeps the commit from throwing if the host state is already
            // saved, at the cost that the transaction may be dropped.
            ft.commitAllowingStateLoss();
        }
        if (mFragmentLifecycleCallback != null) {
            mFragmentLifecycleCallback.onCreate();
        }
    }

    /**
     * 是否可滑动
     *
     * @return
     */
    public boolean canSlided() {
        // Read by onCreateView only; see mCanSlided.
        return mCanSlided;
    }

    /**
     * 设置是否可滑动
     */
    public void setCanSlided(boolean canSlided) {
        this.mCanSlided = canSlided;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore the hidden state with a transaction.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    /**
     * Hiding calls this class's onPause and showing calls onMyResume directly, without waiting for
     * the framework lifecycle; then the same transition is pushed to all added descendants.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isAdded()) {
            return;
        }
        if (hidden) {
            onPause();
        } else {
            onMyResume();
        }

        // Example: hiding a parent with added child A that holds added child B calls A.onPause and
        // then B.onPause.
        pauseOrResumeChildFragment(this, hidden);
    }

    /**
     * Depth-first walk over the child fragment managers; children that are null or not added are
     * skipped together with their subtrees.
     */
    private static void pauseOrResumeChildFragment(Fragment fragment, boolean hidden) {
        if (fragment == null || !fragment.isAdded()
                || fragment.getChildFragmentManager() == null
                || fragment.getChildFragmentManager().getFragments() == null) {
            return;
        }
        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
        for (Fragment child : childFragments) {
            if (child != null && child.isAdded()) {
                pauseOrResume(child, hidden);
                pauseOrResumeChildFragment(child, hidden);
            }
        }
    }

    /**
     * Calls onPause or onResume directly; for a BaseFragment child, onResume still checks hidden
     * state, hint and ancestors before calling onMyResume.
     */
    private static void pauseOrResume(Fragment fragment, boolean hidden) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (hidden) {
            fragment.onPause();
        } else {
            fragment.onResume();
        }
    }


    /**
     * The callback runs after super.onStart, while onStop and onDestroy notify it before calling
     * super.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mFragmentLifecycleCallback != null) {
            mFragmentLifecycleCallback.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mFragmentLifecycleCallback != null) {
            mFragmentLifecycleCallback.onStop();
        }
        super.onStop();
    }

    @Override
    public void onResume() {

        // The callback fires even when the fragment is not added, before the isAdded check below.
        if (mFragmentLifecycleCallback != null) {
            mFragmentLifecycleCallback.onResume();
        }

        // Returns before super.onResume when not added, so a direct call from pauseOrResume on a
        // detached fragment does nothing more.
        if (!isAdded()) {
            return;
        }
        super.onResume();
        // onMyResume runs only when this fragment is not hidden, its own hint is true and every
        // ancestor is visible.
        if (!isHidden() && getUserVisibleHint() && isParentFraVisible()) {
            onMyResume();
        }
    }

    public void onRefresh() {

    }

    /**
     * True only when all four checks pass: not hidden, hint true, resumed, and every ancestor
     * visible.
     */
    public boolean isRealVisable() {
        return !isHidden() && getUserVisibleHint() && isResumed() && isParentFraVisible();
    }

    /**
     * Walks up through the parent chain; a single ancestor that is hidden or has a false hint
     * makes the result false, and a fragment with no parent gets true.
     */
    protected boolean isParentFraVisible() {
        Fragment fra = getParentFragment();
        while (fra != null) {
            if (fra.isHidden() || !fra.getUserVisibleHint()) {
                return false;
            }
            fra = fra.getParentFragment();
        }
        return true;
    }

    /**
     * onMyResume 指的是兼容show和hide模式.
     */
    public void onMyResume() {

        //Recover image
        restoreImageViewBitmap();

        if (mFragmentLifecycleCallback != null) {
            mFragmentLifecycleCallback.onMyResume();
        }
    }

    /**
     * Also called directly by onHiddenChanged(true), so hiding releases registered drawables below
     * API 21 just as pausing does.
     */
    @Override
    public void onPause() {
        super.onPause();
        //Clears the bitmap of imageView
        recycleImageViewBitmap();

        if (mFragmentLifecycleCallback != null) {
            mFragmentLifecycleCallback.onPause();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public boolean getUserVisibleHint() {
        return this.mIsVisibleToUser;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mIsVisibleToUser = isVisibleToUser;
        Logger2.log((Object) ("BaseFragment0:" + getClass().getName() + " : setUserVisibleHint = " + isVisibleToUser));
        if (getFragmentManager() != null) {
            super.setUserVisibleHint(isVisibleToUser);
        } else {
            try {
                Class<?> clzz = getClass();
                // Climbs the class chain to the androidx or platform Fragment class, whose fields
                // hold the hint.
                while (clzz != Fragment.class && clzz != android.app.Fragment.class) {
                    clzz = clzz.getSuperclass();
                }
                // getDeclaredField throws NoSuchFieldException rather than returning null when the
                // field is missing; the catches below print it and carry on.
                Field field = clzz.getDeclaredField("mUserVisibleHint");
                if (field != null) {
                    field.setAccessible(true);
                    field.setBoolean(this, isVisibleToUser);
                }
                Field field2 = clzz.getDeclaredField("mDeferStart");
                if (field2 != null) {
                    field2.setAccessible(true);
                    // Deferred start is set to the inverse of the hint, so a fragment marked
                    // invisible starts deferred.
                    field2.setBoolean(this, !isVisibleToUser);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Everything below needs an added fragment; before adding, only the stored hint changes.
        if (!isAdded()) {
            return;
        }
        if (isVisibleToUser) {
            //Recovery pictures
            restoreImageViewBitmap();
        }

        // Pushes the hint to all added descendants unless a subclass overrides
        // isOnUserHintPerformChildUserHint to return false.
        if (isOnUserHintPerformChildUserHint()) {
            setUserVisibleHintChildFragment(this, isVisibleToUser);
        }

        // The first visible hint after adding triggers loadData once; a fragment that already
        // loaded in onActivityCreated is skipped here.
        if (isVisibleToUser && !hasLoadData) {
            hasLoadData = true;
            loadData();
            Logger2.log((Object) (this + "__setUserVisibleHint_loadData"));
        }
    }

    /**
     * For a BaseFragment child, its own override also walks its children, so grandchildren receive
     * the call more than once; hasLoadData keeps their automatic loadData to one run.
     */
    private static void setUserVisibleHintChildFragment(Fragment fragment, boolean isVisible) {
        if (fragment == null || !fragment.isAdded()
                || fragment.getChildFragmentManager() == null
                || fragment.getChildFragmentManager().getFragments() == null) {
            return;
        }
        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
        for (Fragment child : childFragments) {
            if (child != null && child.isAdded()) {
                setUserVisible(child, isVisible);
                setUserVisibleHintChildFragment(child, isVisible);
            }
        }
    }

    /**
     * Goes through the child's public setUserVisibleHint, so BaseFragment children run their own
     * override.
     */
    private static void setUserVisible(Fragment fragment, boolean isVisible) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        fragment.setUserVisibleHint(isVisible);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Applied at the end to the SlideView or wrapper root; the direct-inflate branch returns
        // before using it.
        ViewGroup.LayoutParams lpMM = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mCanSlided) {
            mSlideView = new SlideView(getActivity(), mContentViewType, mContentViewBackgroundColor);
            mSlideView.setFullSlideAble(mFullSlideAble);
            try {
                // Inflates into the SlideView's content view with attachToRoot true, so the layout
                // becomes its child.
                inflater.inflate(getContainerLayoutId(), mSlideView.getContentView(), true);
            } catch (Resources.NotFoundException e) {
                // On a missing resource, retries with an inflater built from the activity, which
                // resolves resources through the activity's context.
                LayoutInflater.from(getActivity()).inflate(getContainerLayoutId(), mSlideView.getContentView(), true);
            } catch (Throwable e) {
                // A NullPointerException whose message contains StringBlock, on the first attempt
                // with an activity present, gets one asset repair and one re-inflate; every other
                // failure is rethrown, immediately in debug builds or through the check below
                // otherwise.
                boolean is = false;
                if (rtyCount == 0 && e instanceof NullPointerException) {
                    String errorMsg = e.getMessage();
                    if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("StringBlock")) {
                        android.app.Activity ac = getActivity();
                        if (ac != null) {
                            rtyCount++;
                            coverStringBlockError(ac.getAssets());
                            // A failure in this second inflate propagates out of onCreateView.
                            LayoutInflater.from(getActivity()).inflate(getContainerLayoutId(), mSlideView.getContentView(), true);
                            is = true;
                        }
                    } else if (ConstantsOpenSdk.isDebug) {
                        throw e;
                    }
                }
                if (!is) {
                    throw e;
                }
            }
            // The SlideView becomes the fragment's root view.
            mContainerView = mSlideView;
            isViewContained = true;
        } else {
            // Getters are tried in order and short-circuit: the error view is requested only when
            // the loading view is null, and the no-content view only when both are null.
            View loading = getLoadingView();
            View err = null, noContent = null;
            if (loading == null) {
                err = getNetworkErrorView();
                if (err == null) {
                    noContent = getNoContentView();
                }
            }

            // Any non-null state view means state views will be overlaid later, so the layout is
            // placed in a wrapper that can hold them.
            if (loading != null || err != null || noContent != null) {
                ViewGroup container1 = null;
                // Example: type SlideView.TYPE_LINEARLAYOUT_VERTICAL yields a vertical
                // LinearLayout; an unmatched type falls through to FrameLayout.
                if (mContentViewType == SlideView.TYPE_RELATIVELAYOUT) {
                    container1 = new RelativeLayout(getActivity());
                } else if (mContentViewType == SlideView.TYPE_LINEARLAYOUT) {
                    container1 = new LinearLayout(getActivity());
                } else if (mContentViewType == SlideView.TYPE_LINEARLAYOUT_VERTICAL) {
                    container1 = new LinearLayout(getActivity());
                    ((LinearLayout) container1).setOrientation(LinearLayout.VERTICAL);
                } else {
                    container1 = new FrameLayout(getActivity());
                }
                try {
                    // With attachToRoot true, inflate returns the wrapper, so mContainerView is
                    // container1 rather than the layout's own root.
                    mContainerView = inflater.inflate(getContainerLayoutId(), container1, true);
                } catch (Resources.NotFoundException e) {
                    mContainerView = LayoutInflater.from(getActivity()).inflate(getContainerLayoutId(), container1, true);
                } catch (Throwable e) {
                    boolean is = false;
                    if (rtyCount == 0 && e instanceof NullPointerException) {
                        String errorMsg = e.getMessage();
                        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("StringBlock")) {
                            android.app.Activity ac = getActivity();
                            if (ac != null) {
                                rtyCount++;
                                coverStringBlockError(ac.getAssets());
                                mContainerView = LayoutInflater.from(getActivity()).inflate(getContainerLayoutId(), container1, true);
                                is = true;
                            }
                        } else if (ConstantsOpenSdk.isDebug) {
                            throw e;
                        }
                    }
                    if (!is) {
                        throw e;
                    }
                }
                isViewContained = true;
            } else {
                // No state views exist, so the layout root is returned as is.
                isViewContained = false;
                try {
                    // attachToRoot false uses the parent only to build layout params and returns
                    // the layout's own root.
                    mContainerView = inflater.inflate(getContainerLayoutId(), container, false);
                } catch (Resources.NotFoundException e) {
                    mContainerView = LayoutInflater.from(getActivity()).inflate(getContainerLayoutId(), container, false);
                } catch (Throwable e) {
                    boolean is = false;
                    if (rtyCount == 0 && e instanceof NullPointerException) {
                        String errorMsg = e.getMessage();
                        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("StringBlock")) {
                            android.app.Activity ac = getActivity();
                            if (ac != null) {
                                rtyCount++;
                                coverStringBlockError(ac.getAssets());
                                mContainerView = LayoutInflater.from(getActivity()).inflate(getContainerLayoutId(), container, false);
                                is = true;
                            }
                        }
                    }
                    if (!is) {
                        StringBuilder sb = new StringBuilder();
                        if (e.getStackTrace() != null && e.getStackTrace().length > 0) {
                            for (StackTraceElement stack : e.getStackTrace()) {
                                sb.append(stack.toString());
                            }
                        }
                        throw e;
                    }
                }
                // This early return skips MATCH_PARENT params, clickability and
                // containerLayoutParams, which stay null for this branch.
                fitStatusBar();
                return mContainerView;
            }
        }
        // The wrapper fills its parent and is clickable, so taps on empty areas are consumed by
        // this root instead of passing to views underneath.
        mContainerView.setLayoutParams(lpMM);
        mContainerView.setClickable(true);

        // State views get WRAP_CONTENT params centered in a way that fits the root's type; a
        // SlideView falls into whichever branch its class hierarchy matches.
        if (mContainerView instanceof FrameLayout) {
            containerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) containerLayoutParams).gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        } else if (mContainerView instanceof RelativeLayout) {
            containerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) containerLayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (mContainerView instanceof LinearLayout) {
            containerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) containerLayoutParams).gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        } else {
            // Fallback params carry no centering.
            containerLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        fitStatusBar();

        return mContainerView;
    }

    /**
     * 适用沉浸式状态栏
     */
    private void fitStatusBar() {
        if (AppConfig2.isImmersiveStatusBar) {
            // Array size tells DisplayUtil.findTitleViews how many title views to fill.
            View[] titleViews = AppConfig2.fitTwoTitleViews ? new View[2] : new View[1];
            DisplayUtil.findTitleViews((ViewGroup) mContainerView, mContext, titleViews);
            if (titleViews[0] != null) {
                ViewGroup.LayoutParams mLayoutParams = titleViews[0].getLayoutParams();
                // Only views whose params are MarginLayoutParams are adjusted; others are left
                // untouched.
                if (mLayoutParams != null && mLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                    mLayoutParams.height += DisplayUtil.getStatusBarHeight(mContext);
                    titleViews[0].setLayoutParams(mLayoutParams);
                    titleViews[0].setPadding(titleViews[0].getPaddingLeft(), titleViews[0].getPaddingTop() + DisplayUtil.getStatusBarHeight(mContext), titleViews[0].getPaddingRight(), titleViews[0].getPaddingBottom());
                }
            }

            // The second view is skipped when it equals the first, so one view is never padded
            // twice.
            if (AppConfig2.fitTwoTitleViews && titleViews[1] != null && !titleViews[1].equals(titleViews[0])) {
                ViewGroup.LayoutParams mLayoutParams = titleViews[1].getLayoutParams();
                if (mLayoutParams != null && mLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                    mLayoutParams.height += DisplayUtil.getStatusBarHeight(mContext);
                    titleViews[1].setLayoutParams(mLayoutParams);
                    titleViews[1].setPadding(titleViews[1].getPaddingLeft(), titleViews[1].getPaddingTop() + DisplayUtil.getStatusBarHeight(mContext), titleViews[1].getPaddingRight(), titleViews[1].getPaddingBottom());
                }
            }
        }
    }

    /**
     * 设置onfinish监听器
     *
     * @param onFinishListener IOnFinishListener
     */
    public void setOnFinishListener(SlideView.IOnFinishListener onFinishListener) {
        if (mSlideView == null
                || onFinishListener == null) {
            return;
        }
        mOnFinishListener = onFinishListener;
        mSlideView.setOnFinishListener(onFinishListener);
    }

    /**
     * Clears both the stored listener and the SlideView's, if present.
     */
    public void removeFinishListener() {
        mOnFinishListener = null;
        if (mSlideView != null) {
            mSlideView.setOnFinishListener(null);
        }
    }

    public SlideView.IOnFinishListener getFinishListener() {
        return mOnFinishListener;
    }

    /**
     * 设置高优先级
     *
     * @param isHighPriority 是否是高优先级
     */
    public void setHighPriority(boolean isHighPriority) {
        this.isHighPriority = isHighPriority;
    }

    /**
     * 是否设置了高优先级，默认为false
     * {@link #setHighPriority(boolean)}
     *
     * @return true说明是高优先级
     */
    public boolean isHighPriority() {
        return isHighPriority;
    }

    /**
     * set slideView 滑动效果监听器
     *
     * @param slideListener
     */
    public void setSlideListener(SlideView.SlideListener slideListener) {
        if (mSlideView == null) {
            return;
        }
        mSlideListener = slideListener;
        mSlideView.setOnSlideListener(slideListener);
    }

    public void removeSlideListener() {
        mSlideListener = null;
        if (mSlideView != null) {
            mSlideView.setOnSlideListener(null);
        }
    }

    /**
     * Asks for the name before checking the view, but calls setPageTitle only when a view exists.
     */
    private void setPageLogicName() {
        String pageLogicName = getPageLogicName();
        if (getView() == null) {
            return;
        }
        setPageTitle(pageLogicName);
    }

    /**
     * Non-forced form: an already shown view of the requested state is reused and brought to
     * front.
     */
    public void onPageLoadingCompleted(PageLoadState state) {
        onPageLoadingCompleted(state, false);
    }

    /**
     * 修改页面加载状态
     *
     * @param isForceChange force change
     */
    public void onPageLoadingCompleted(PageLoadState state, boolean isForceChange) {

        // Skipped entirely once the fragment is detached, removing or missing its activity or
        // context.
        if (!canUpdateUi()) {
            return;
        }
        switch (state) {
            case OK:
                if (mNetworkErrorView != null) {
                    ViewGroup vg = (ViewGroup) mNetworkErrorView.getParent();
                    if (vg != null) {
                        vg.removeView(mNetworkErrorView);
                    }
                    mNetworkErrorView = null;
                }
                if (mLoadingView != null) {
                    ViewGroup vg = (ViewGroup) mLoadingView.getParent();
                    if (vg != null) {
                        vg.removeView(mLoadingView);
                        // HIDE is sent only when the loading view was actually attached.
                        loadingViewCallback(LoadingViewVisibility.HIDE);
                    }
                    mLoadingView = null;
                }
                if (mNoContentView != null) {
                    ViewGroup vg = (ViewGroup) mNoContentView.getParent();
                    if (vg != null) {
                        vg.removeView(mNoContentView);
                    }
                    mNoContentView = null;
                }
                break;

            case NET_ERROR:
                if (mLoadingView != null) {
                    ViewGroup vg = (ViewGroup) mLoadingView.getParent();
                    if (vg != null) {
                        vg.removeView(mLoadingView);
                        loadingViewCallback(LoadingViewVisibility.HIDE);
                    }
                    mLoadingView = null;
                }
                if (mNoContentView != null) {
                    ViewGroup vg = (ViewGroup) mNoContentView.getParent();
                    if (vg != null) {
                        vg.removeView(mNoContentView);
                    }
                    mNoContentView = null;
                }
                // Forcing drops the current error view so the code below asks getNetworkErrorView
                // for a fresh one.
                if (isForceChange) {
                    if (mNetworkErrorView != null) {
                        ViewGroup vg = (ViewGroup) mNetworkErrorView.getParent();
                        if (vg != null) {
                            vg.removeView(mNetworkErrorView);
                        }
                        mNetworkErrorView = null;
                    }
                }

                if (mNetworkErrorView == null) {
                    mNetworkErrorView = getNetworkErrorView();
                    // A null view from the getter or a missing container means nothing is added;
                    // the field still keeps whatever the getter returned.
                    if (mNetworkErrorView != null && mContainerView != null) {
                        mNetworkErrorView.setVisibility(View.VISIBLE);
                        // The state is passed so subclasses overriding addLoadStateView can place
                        // each state view differently.
                        addLoadStateView((ViewGroup) mContainerView, mNetworkErrorView, containerLayoutParams, state);
                    }
                } else {
                    // Reused view is moved to the top of its parent's drawing order instead of
                    // being added again.
                    mNetworkErrorView.bringToFront();
                }
                if (mNetworkErrorView != null) {
                    // The retry listener is set again on every NET_ERROR call, so
                    // setNetworkErrorViewClickable takes effect the next time this state is shown.
                    if (isNetworkErrorViewClickable) {
                        mNetworkErrorView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Switching to LOADING first removes the error view and shows the
                                // loading view before the reload starts.
                                onPageLoadingCompleted(PageLoadState.LOADING);
                                loadData();
                            }
                        });
                    } else {
                        mNetworkErrorView.setOnClickListener(null);
                    }
                }

                break;

            case NO_CONTENT:
                if (mNetworkErrorView != null) {
                    ViewGroup vg = (ViewGroup) mNetworkErrorView.getParent();
                    if (vg != null) {
                        vg.removeView(mNetworkErrorView);
                    }
                    mNetworkErrorView = null;
                }
                if (mLoadingView != null) {
                    ViewGroup vg = (ViewGroup) mLoadingView.getParent();
                    if (vg != null) {
                        vg.removeView(mLoadingView);
                        loadingViewCallback(LoadingViewVisibility.HIDE);
                    }
                    mLoadingView = null;
                }
                // Forcing drops the current no-content view so getNoContentView supplies a new
                // one.
                if (isForceChange) {
                    if (mNoContentView != null) {
                        ViewGroup vg = (ViewGroup) mNoContentView.getParent();
                        if (vg != null) {
                            vg.removeView(mNoContentView);
                        }
                        mNoContentView = null;
                    }
                }

                // Attached only when both the view and mContainerView are non-null, like the error
                // case.
                if (mNoContentView == null) {
                    mNoContentView = getNoContentView();
                    if (mNoContentView != null && mContainerView != null) {
                        mNoContentView.setVisibility(View.VISIBLE);
                        addLoadStateView((ViewGroup) mContainerView, mNoContentView, containerLayoutParams, state);
                    }
                } else {
                    mNoContentView.bringToFront();
                }

                break;

            case LOADING:
                if (mNetworkErrorView != null) {
                    ViewGroup vg = (ViewGroup) mNetworkErrorView.getParent();
                    if (vg != null) {
                        vg.removeView(mNetworkErrorView);
                    }
                    mNetworkErrorView = null;
                }
                if (mNoContentView != null) {
                    ViewGroup vg = (ViewGroup) mNoContentView.getParent();
                    if (vg != null) {
                        vg.removeView(mNoContentView);
                    }
                    mNoContentView = null;
                }
                // Forcing removes the current loading view, sending HIDE if it was attached,
                // before a new one is requested.
                if (isForceChange) {
                    if (mLoadingView != null) {
                        ViewGroup vg = (ViewGroup) mLoadingView.getParent();
                        if (vg != null) {
                            vg.removeView(mLoadingView);
                            loadingViewCallback(LoadingViewVisibility.HIDE);
                        }
                        mLoadingView = null;
                    }
                }

                if (mLoadingView == null) {
                    // An exception from getLoadingView is printed and leaves mLoadingView null, so
                    // no loading view is shown and no SHOW is sent.
                    try {
                        mLoadingView = getLoadingView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mLoadingView != null && mContainerView != null) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        addLoadStateView((ViewGroup) mContainerView, mLoadingView, containerLayoutParams, state);
                        loadingViewCallback(LoadingViewVisibility.SHOW);
                    }
                } else {
                    mLoadingView.bringToFront();
                    // SHOW is sent again even when the loading view was already showing.
                    loadingViewCallback(LoadingViewVisibility.SHOW);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Overridable hook; the default appends the view as the last child, which draws it above the
     * content.
     */
    protected void addLoadStateView(ViewGroup container, View loadStateView, ViewGroup.LayoutParams lp, PageLoadState state) {
        if (container != null && loadStateView != null) {
            container.addView(loadStateView, lp);
        }
    }

    /**
     * Only stored and returned in this class.
     */
    public boolean getUnderThisHasPlayFragment() {
        return underThisHasPlayFragment;
    }

    public void setUnderThisHasPlayFragment(boolean underThisHasPlayFragment) {
        this.underThisHasPlayFragment = underThisHasPlayFragment;
    }

    /**
     * Chooses between ViewUtils.getFirstGrandChild and getFirstChild of getView() according to
     * isViewContained, descending one extra level when onCreateView put the layout inside a
     * SlideView or wrapper.
     */
    public View getContainerView() {
        if (isViewContained) {
            return ViewUtils.getFirstGrandChild(getView());
        } else {
            return ViewUtils.getFirstChild(getView());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLoadingView = null;
        mNetworkErrorView = null;
        mNoContentView = null;

        initUi(savedInstanceState);
        // Because the hint defaults to true, fragments never given a hint load here, and a later
        // setUserVisibleHint(true) does not load again.
        if (getUserVisibleHint()) {
            hasLoadData = true;
            loadData();
            Logger2.log((Object) (this + "__onActivityCreated_loadData"));
        }

        Logger2.log((Object) ("BaseFragment0 onActivityCreated getUserVisibleHint11:" + getUserVisibleHint() + " classname:" + getClass().getName()));

        // Applies only when initUi or loadData already showed the error view during this call.
        if (isNetworkErrorViewClickable && mNetworkErrorView != null) {
            mNetworkErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPageLoadingCompleted(PageLoadState.LOADING);
                    loadData();
                }
            });
        }
        // Passes the listener given to the constructor and any slide listener stored earlier to
        // the SlideView created in onCreateView.
        if (mSlideView != null) {
            mSlideView.setOnFinishListener(mOnFinishListener);
            mSlideView.setOnSlideListener(mSlideListener);
        }
        // Runs last so setPageTitle sees the view after initUi.
        setPageLogicName();
    }

    /**
     * Does not touch a listener already set; it is read the next time NET_ERROR is shown or in
     * onActivityCreated.
     */
    public void setNetworkErrorViewClickable(boolean isNetworkErrorViewClickable) {
        this.isNetworkErrorViewClickable = isNetworkErrorViewClickable;
    }

    /**
     * Prefers mActivity, falls back to getActivity(), and returns null when neither is available.
     */
    public Window getWindow() {
        if (mActivity == null) {
            if (getActivity() != null) {
                return getActivity().getWindow();
            } else {
                return null;
            }
        } else {
            return mActivity.getWindow();
        }
    }

    /**
     * Without a SlideView the call only logs and changes nothing.
     */
    public void setSlideAble(boolean slideAble) {
        if (mSlideView == null) {
            Logger2.log((Object) "该fragment不支持滑动，设置无效，请使用另外一个构造函数初始化fragment!");
        } else {
            mSlideView.setSlide(slideAble);
        }
    }

    /**
     * 设置fragment是否可以滑动消失
     *
     * @param enable
     */
    public void setFullSlideAble(boolean enable) {
        // Same rule as setSlideAble: effective only when a SlideView was built.
        if (mSlideView == null) {
            Logger2.log((Object) "该fragment不支持滑动，设置无效，请使用另外一个构造函数初始化fragment!");
        } else {
            mSlideView.setFullSlideAble(enable);
        }
    }

    /**
     * Registers an ImageView whose drawable is released in {@link #recycleImageViewBitmap()}
     * and reloaded in {@link #restoreImageViewBitmap()} (only below API 21).
     *
     * @param iv           the ImageView
     * @param imageUrl     image url
     * @param defaultImgId default image id
     */
    public void addImageViewInRecycleList(ImageView iv, String imageUrl, int defaultImgId) {
        if (iv == null) {
            return;
        }
        // Registration is kept until onDestroyView clears the set or restore drops the entry after
        // the view is collected.
        mImageViewList.add(new WeakValue<>(iv));
        // These tags are the only record of the url and default image; restoreImageViewBitmap
        // reads them back, unboxing the second tag as an Integer.
        iv.setTag(R.id.framework_tag_first, imageUrl);
        iv.setTag(R.id.framework_tag_second, defaultImgId);
    }

    /**
     * Same as {@link #addImageViewInRecycleList(ImageView, String, int)}, additionally
     * restoring the given background resource.
     *
     * @param iv           the ImageView
     * @param imageUrl     image url
     * @param defaultImgId default image id
     * @param resId        background resource id, stored as R.id.framework_tag_third
     */
    public void addImageViewInRecycleList(ImageView iv, String imageUrl, int defaultImgId, int resId) {
        if (iv == null) {
            return;
        }
        // Same registration as the three-argument form, plus a background resource tag read on
        // restore.
        mImageViewList.add(new WeakValue<>(iv));
        iv.setTag(R.id.framework_tag_first, imageUrl);
        iv.setTag(R.id.framework_tag_second, defaultImgId);
        iv.setTag(R.id.framework_tag_third, resId);

    }

    /**
     * Does nothing on API 21 and above. Below that, reloads each registered view unless its
     * recycle tag is explicitly false; a view with no tag yet is reloaded too. Entries whose view
     * was collected are removed.
     */
    public void restoreImageViewBitmap() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Iterator<WeakValue<ImageView>> it = mImageViewList.iterator();
        while (it.hasNext()) {

            WeakValue<ImageView> imageView = it.next();
            ImageView iv = imageView.get();
            if (iv != null) {
                Object obj = iv.getTag(R.id.framework_tag_isrecycle);
                if (obj != null && !((Boolean) obj).booleanValue()) {
                    continue;
                }

                String url = (String) iv.getTag(R.id.framework_tag_first);
                // Unboxes the stored default image id; the registering methods always set this
                // tag.
                int pictureId = (Integer) iv.getTag(R.id.framework_tag_second);

                ImageLoader.getInstance(getActivity()).loadImage(iv, url, pictureId);
                Object backgroundResObj = iv.getTag(R.id.framework_tag_third);
                if (backgroundResObj != null) {
                    iv.setBackgroundResource((Integer) backgroundResObj);
                }
                // Marking it not recycled makes later restores skip this view until
                // recycleImageViewBitmap clears it again.
                iv.setTag(R.id.framework_tag_isrecycle, false);
                continue;
            }
            it.remove();

        }
    }

    /**
     * Does nothing on API 21 and above. Below that, clears the background and image of each live
     * registered view not yet marked recycled and marks it; collected entries are left for restore
     * to remove.
     */
    public void recycleImageViewBitmap() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Iterator<WeakValue<ImageView>> it = mImageViewList.iterator();
        while (it.hasNext()) {
            WeakValue<ImageView> imageView = it.next();

            ImageView iv = imageView.get();
            if (iv != null) {
                Object obj = iv.getTag(R.id.framework_tag_isrecycle);
                if (obj != null && ((Boolean) obj).booleanValue()) {
                    continue;
                }

                iv.setBackgroundDrawable(null);
                iv.setImageDrawable(null);
                iv.setTag(R.id.framework_tag_isrecycle, true);
            }
        }
    }

    /**
     * Backtracking container findViewById
     *
     * @param id child id
     * @return
     */
    public <T extends View> T findViewById(int id) {
        // Once the root view exists the search stays inside it; before that it searches the
        // activity's whole hierarchy.
        if (mContainerView != null) {
            return (T) mContainerView.findViewById(id);
        }
        return (T) getActivity().findViewById(id);
    }

    /**
     * Generate Intent
     *
     * @param cls
     * @return
     */
    protected Intent intent(Class<?> cls) {
        // Records the calling activity's class name under from_activity; REORDER_TO_FRONT brings
        // an existing instance of the target forward rather than stacking a new one.
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("from_activity",
                getActivity().getComponentName().getClassName());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * 启动正常的Activity
     */
    public void startActivityClass(Class<?> cls) {
        // Goes through the overridden startActivity, which does nothing when mActivity is null.
        startActivity(intent(cls));
    }

    /**
     * 展示 toast
     */
    @Deprecated
    public void showToastShortCoverLast(int resId) {
        // Skipped when canUpdateUi is false; the string comes from getStringSafe, so it is empty
        // without an activity.
        if (!canUpdateUi()) {
            return;
        }
        ToastUtil.showInfo(getStringSafe(resId));
    }

    @Deprecated
    public void showToastShortCoverLast(String msg) {
        // Calls made off the main thread are dropped silently.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        ToastUtil.showInfo(msg);
    }

    @Deprecated
    public void showToastShort(String msg) {
        // Empty or null messages show nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil.showInfo(msg);
    }


    @Deprecated
    public void showSuccessToastShort(String msg) {
        ToastUtil.showError(msg);
    }


    @Deprecated
    public void showFailToastShort(String msg) {
        ToastUtil.showWarn(msg);
    }


    /**
     * 展示 toast
     */
    @Deprecated
    public void showToastLong(String msg) {
        // Requires a non-empty message and an attached activity.
        if (TextUtils.isEmpty(msg) || mActivity == null) {
            return;
        }
        ToastUtil.showInfo(msg);
    }

    @Deprecated
    public void showSuccessToastLong(String msg) {
        if (TextUtils.isEmpty(msg) || mActivity == null) {
            return;
        }
        ToastUtil.showError(msg);
    }

    @Deprecated
    public void showFailToastLong(String msg) {
        if (TextUtils.isEmpty(msg) || mActivity == null) {
            return;
        }
        ToastUtil.showWarn(msg);
    }


    /**
     * 展示 toast
     */
    @Deprecated
    public void showToastShort(int msgId) {
        // Non-positive ids are ignored, since resource ids are positive.
        if (msgId > 0) {
            ToastUtil.showInfo(getStringSafe(msgId));
        }
    }

    @Deprecated
    public void showSuccessToastShort(int msgId) {
        ToastUtil.showWarnRes(msgId);
    }


    @Deprecated
    public void showFailToastShort(int msgId) {
        ToastUtil.showErrorRes(msgId);
    }


    /**
     * 展示 toast
     */
    @Deprecated
    public void showToastLong(int msgId) {
        // Needs a positive id and an attached activity.
        if (msgId > 0 && mActivity != null) {
            ToastUtil.showInfoRes(msgId);
        }
    }

    @Deprecated
    public void showSuccessToastLong(int msgId) {
        if (msgId > 0 && mActivity != null) {
            ToastUtil.showWarnRes(msgId);
        }
    }

    @Deprecated
    public void showFailToastLong(int msgId) {
        if (msgId > 0 && mActivity != null) {
            ToastUtil.showErrorRes(msgId);
        }
    }


    /**
     * 判断当前fragment是否可以更新ui界面
     *
     * @return
     */
    public boolean canUpdateUi() {
        // True only when the fragment is added, not being removed, not detached, and both the
        // framework and stored activity and contexts are present.
        return isAdded() && !isRemoving() && !isDetached()
                && getActivity() != null && mActivity != null
                && getContext() != null && mContext != null;
    }

    /**
     * 处理返回键
     *
     * @return false说明没有处理, 交给系统处理，true交给自己处理
     */
    public boolean onBackPressed() {
        // Pops only when more than one child entry exists, so the last child stays. Example: with
        // 2 entries the top one is popped and true is returned; with 1 entry false is returned for
        // the caller to handle.
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            FragmentManager manager = getChildFragmentManager();
            FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1);
            // Popping by the top entry's id with POP_BACK_STACK_INCLUSIVE removes exactly that
            // entry.
            manager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mSlideView != null) {
            mSlideView.setOnFinishListener(null);
        }
        if (mNetworkErrorView != null) {
            mNetworkErrorView.setOnClickListener(null);
        }
        if (mNoContentView != null) {
            mNoContentView.setOnClickListener(null);
        }

        recycleImageViewBitmap();
        mImageViewList.clear();

    }


    public boolean isBackHintFragment() {
        return mIsBackHintFragment;
    }

    public void setBackHintFragment(boolean isBackHint) {
        mIsBackHintFragment = isBackHint;
    }

    public SlideView getSlideView() {
        return mSlideView;
    }

    /**
     * 标记是否已经加到activity
     */
    public void setIsAdd(boolean isAdded) {
        this.isAdd = isAdded;
    }

    /**
     * 已标记添加或已添加到activity时返回true
     */
    public boolean isAddFix() {
        // True when either the manual flag or the framework's isAdded() is true.
        return this.isAdd || isAdded();
    }

    public View getCreateNoContentView() {
        return mNoContentView;
    }

    /**
     * mActivity为空时返回空字符串
     */
    public String getStringSafe(int resID) {
        // Returns an empty string instead of failing while no activity is attached.
        if (mActivity == null) {
            return "";
        } else {
            return mActivity.getString(resID);
        }
    }

    /**
     * Same fallback as the one-argument form, with format arguments passed to getString.
     */
    public final String getStringSafe(int resId, Object... formatArgs) {
        if (mActivity == null) {
            return "";
        } else {
            return mActivity.getString(resId, formatArgs);
        }
    }

    /**
     * Returns 0 when no activity or resources are available.
     */
    public final int getDimenSafe(int resId) {
        if (mActivity != null && mActivity.getResources() != null) {
            return mActivity.getResources().getDimensionPixelSize(resId);
        } else {
            return 0;
        }
    }

    /**
     * Dereferences mActivity directly, so it throws NullPointerException while no activity is
     * attached.
     */
    public Resources getResourcesSafe() throws NullPointerException {
        return mActivity.getResources();
    }

    /**
     * Returns 0 when no activity is attached.
     */
    public int getColorSafe(int resId) {
        if (mActivity != null && mActivity.getResources() != null) {
            return mActivity.getResources().getColor(resId);
        } else {
            return 0;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (mActivity == null) {
            return;
        }
        mActivity.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) throws IllegalStateException {
        if (mActivity == null) {
            return;
        }
        // Both branches start the activity; the option-taking Activity method is used from API 16
        // up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            mActivity.startActivity(intent, options);
        else
            super.startActivity(intent, options);
    }

    @Override
    public void onDestroy() {

        if (mFragmentLifecycleCallback != null) {
            mFragmentLifecycleCallback.onDestroy();
        }

        super.onDestroy();
    }

    /**
     * Empty hook; setPageLogicName calls it with getPageLogicName() once the view exists.
     */
    public void setPageTitle(String title) {
    }

    /**
     * 通过反射清空并重建AssetManager的StringBlock
     */
    public void coverStringBlockError(AssetManager assets) {
        try {
            Field scacheFileField = AssetManager.class.getDeclaredField("mStringBlocks");
            scacheFileField.setAccessible(true);
            Method ensureStringBlocks = AssetManager.class.getDeclaredMethod("ensureStringBlocks");
            ensureStringBlocks.setAccessible(true);
            scacheFileField.set(assets, null);
            ensureStringBlocks.invoke(assets);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Default true makes setUserVisibleHint push hints to child fragments; override to keep
     * children's hints unchanged.
     */
    protected boolean isOnUserHintPerformChildUserHint() {
        return true;
    }

    /**
     * Sets an extra arguments
     *
     * @param args extra arguments
     */
    public void setArguments2(Bundle args) {
        // Held in memory only; it is not written into the saved instance state here.
        this.mArguments2 = args;
    }

    /**
     * returns the arguments which set by {@link #setArguments2(Bundle)}
     *
     * @return arguments
     * @see #setArguments2(Bundle)
     */
    public Bundle getArguments2() {
        return mArguments2;
    }

    /**
     * Values sent to loadingViewCallback when the loading view is shown or removed.
     */
    public enum LoadingViewVisibility {
        SHOW, HIDE
    }

    /**
     * OK removes every state view; each other value shows its own view and removes the other two.
     */
    public enum PageLoadState {
        OK,
        NET_ERROR,
        NO_CONTENT,
        LOADING;
    }
}
