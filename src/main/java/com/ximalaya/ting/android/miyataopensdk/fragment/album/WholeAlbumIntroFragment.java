/*
 * Shows an album's full rich intro by filling a local HTML template in a web view. The album comes
 * from the arguments. loadData renders its RichAlbum by serializing the fields to JSON and
 * injecting them at the template's "var data" declaration. Links tapped in the page reach
 * handleUrl through a weakly held handler, which acts on "webnotify" commands: scroll to a
 * position, defer a scroll until the position is known, or stop a paging ancestor from stealing
 * touches. Lifecycle hooks resume and pause the web view, register a scroll-to-top callback with
 * the activity while resumed, and destroy the web view on detach.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.album;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.AlbumTempleteModel;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.ui.ViewController;
import com.ximalaya.ting.android.miyataopensdk.framework.util.AssetTextReader;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.view.AlbumScrollView;
import com.ximalaya.ting.android.miyataopensdk.framework.view.SlideView;
import com.ximalaya.ting.android.miyataopensdk.framework.view.richwebview.LocalTemplateWebView;
import com.ximalaya.ting.android.miyataopensdk.framework.view.richwebview.RichWebView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.RichAlbum;
import com.ximalaya.ting.android.opensdk.util.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 全部详情页
 */
public class WholeAlbumIntroFragment extends BaseFragment2 {

    private long albumId;
    private Album album;
    private LocalTemplateWebView webView;

    private AlbumScrollView scrollView;

    /**
     * Registered with the activity callback in onResume and removed in onPause, so only the
     * resumed page reacts by smooth-scrolling to the top.
     */
    private ViewController.ViewCallback scrollToTopListener = new ViewController.ViewCallback() {
        @Override
        public void onViewClick(View v) {
            if (scrollView != null) {
                scrollView.smoothScrollTo(0, 0);
            }
        }
    };

    private void readArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            albumId = bundle.getLong("sdk_key_bundle_album_id");
            album = bundle.getParcelable("sdk_key_bundle_album");
        }
    }

    /**
     * Uses the same bundle keys that readArguments reads back.
     */
    public static WholeAlbumIntroFragment newInstance(long albumId, Album album) {
        WholeAlbumIntroFragment wholeAlbumIntroFragment = new WholeAlbumIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("sdk_key_bundle_album_id", albumId);
        bundle.putParcelable("sdk_key_bundle_album", album);
        wholeAlbumIntroFragment.setArguments(bundle);
        return wholeAlbumIntroFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // An exception during view creation is logged and null is returned instead of propagating.
        try {
            view = super.onCreateView(inflater, container, savedInstanceState);
            return view;
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        readArguments();

        webView = findViewById(R.id.main_wv_rich_content);
        // Without the web view, scrollView and the URL listener are never set. showRichAlbum then
        // reports NO_CONTENT.
        if (webView == null) {
            return;
        }
        final UrlClickHandler urlClickHandler = new UrlClickHandler(this);

        scrollView = findViewById(R.id.framework_id_stickynavlayout_innerscrollview);

        webView.setURLClickListener(urlClickHandler);
        webView.enableSelectCopy();
    }

    @Override
    protected String getPageLogicName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void loadData() {
        onPageLoadingCompleted(PageLoadState.LOADING);

        // When the UI cannot be updated, nothing is rendered and the page stays in LOADING.
        if (canUpdateUi()) {
            showRichAlbum();
        }
    }

    private void showRichAlbum() {
        if (webView == null || album == null || album.getRichAlbum() == null) {
            onPageLoadingCompleted(PageLoadState.NO_CONTENT);
            return;
        }
        renderRichAlbum(album.getRichAlbum());
        onPageLoadingCompleted(PageLoadState.OK);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_whole_album_intro;
    }

    /**
     * 渲染专辑富文本信息
     */
    private void renderRichAlbum(RichAlbum richAlbum) {

        if (richAlbum == null || webView == null) {
            return;
        }

        AlbumTempleteModel albumTempleteModel = new AlbumTempleteModel();
        // Null or empty intro and description become "" so the template gets strings. The outline
        // is passed unchanged and may be null.
        albumTempleteModel.setIntroRich((richAlbum.getRichIntro() == null || richAlbum.getRichIntro().isEmpty()) ? "" : richAlbum.getRichIntro());
        albumTempleteModel.setPersonalDescription((richAlbum.getPersonalDescription() == null || richAlbum.getPersonalDescription().isEmpty()) ? "" : richAlbum.getPersonalDescription());
        albumTempleteModel.setOutline(richAlbum.getOutline());
        albumTempleteModel.useDefaultSupportService(getResourcesSafe(), album);
        albumTempleteModel.setBuyNotes(richAlbum.getBuyNotes() != null ? richAlbum.getBuyNotes() : "");

        GsonBuilder builder = new GsonBuilder();
        // serializeNulls keeps null fields as explicit JSON nulls instead of dropping their keys.
        builder.serializeNulls();
        Gson gson = builder.create();
        String jsonAlbum = gson.toJson(albumTempleteModel);
        String html = AssetTextReader.readAssetFile(mContext,
                "albumTemplate/index.html");
        // Every occurrence of the marker is rewritten, e.g. "var data;" becomes "var data =
        // {...};". A template without the marker is loaded unchanged.
        if (html.contains("var data")) {
            html = html.replace("var data", "var data = " + jsonAlbum);
        }
        webView.setData(html);

        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeWebView();

        if (getActivityCallback() != null) {
            getActivityCallback().setViewCallback(scrollToTopListener);
        }
    }

    private void resumeWebView() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivityCallback() != null) {
            getActivityCallback().setLoading(isVisibleToUser);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivityCallback() != null) {
            getActivityCallback().removeViewCallback(scrollToTopListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The web view is paused in onStop rather than onPause, so it keeps running while the
        // fragment is only paused.
        if (webView != null) {
            webView.onPause();
        }

        // Releases any touch lock taken by lockParentScroll so the ancestor can intercept again.
        if (scrollLockParent != null) {
            scrollLockParent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (webView != null) {
            // The view is detached from its parent before destroy, and the field is nulled so
            // later lifecycle calls skip it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Static with a WeakReference, so the web view's listener does not keep a destroyed fragment
     * reachable.
     */
    static class UrlClickHandler implements RichWebView.URLClickListener {
        WeakReference<WholeAlbumIntroFragment> fragmentRef;
        public UrlClickHandler(WholeAlbumIntroFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean urlClick(String url) {

            // Every path returns true, so the web view never handles a tapped link itself.
            if (fragmentRef == null) {
                return true;
            }

            WholeAlbumIntroFragment fragment = fragmentRef.get();
            if (fragment != null) {
                return fragment.handleUrl(url);
            }

            return true;
        }
    }

    /**
     * scrollY holds the page-reported offset in dp. pendingScroll records a tracking-anchor jump
     * requested before that offset arrived.
     */
    private int scrollY;
    private boolean pendingScroll;

    public boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? null : uri.getScheme().trim();
        String host = uri.getHost() == null ? null : uri.getHost().trim();

        // Any scheme other than "webnotify" shows a not-yet-available toast and is consumed.
        if (TextUtils.isEmpty(scheme) || !"webnotify".equals(scheme)) {
            ToastUtil.showWarn("功能暂未开放，敬请期待");
            return true;
        }

        if ("scrollTo".equals(host)) {
            try {
                String queryParam = uri.getQueryParameter("param");
                if (!TextUtils.isEmpty(queryParam)) {
                    JSONObject jsonObject = new JSONObject(queryParam);
                    // For example, param {"y":120.7} stores 120, which is converted to pixels when
                    // scrolling.
                    scrollY = (int) jsonObject.optDouble("y");
                    if (pendingScroll) {
                        scrollView.scrollTo(0, DisplayUtil.dp2px(getContext(), scrollY));
                        pendingScroll = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("scrollToTrackingCamp".equals(host)) {
            // 处理追踪锚点没就绪的方案
            if (scrollY == 0) {
                pendingScroll = true;
            } else {
                scrollView.scrollTo(0, DisplayUtil.dp2px(getContext(), scrollY));
            }
        } else if ("click_follow".equals(host)) {
            // 关注
        } else if ("lock_scroll".equals(host)) {
            lockParentScroll();
        } else if ("unlock_scroll".equals(host)) {
            unlockParentScroll();
        }

        return true;
    }

    /**
     * Caches the nearest ViewPager or SlideView ancestor. parentLocked makes the upward search run
     * only once, even when no such ancestor exists.
     */
    private ViewGroup scrollLockParent = null;
    private boolean parentLocked = false;
    private void lockParentScroll() {
        if (scrollLockParent != null) {
            scrollLockParent.requestDisallowInterceptTouchEvent(true);
        } else if (!parentLocked) {
            View view = null;
            // Walks up from the container view to the first ViewPager or SlideView and stops at
            // the root.
            if (mContainerView.getParent() instanceof View) {
                view = (View) mContainerView.getParent();
            }

            while (view != null) {
                if (view instanceof ViewPager) {
                    scrollLockParent = (ViewGroup) view;
                    break;
                } else if (view instanceof SlideView) {
                    scrollLockParent = (ViewGroup) view;
                    break;
                } else if (view.getParent() instanceof View) {
                    view = (View) view.getParent();
                    continue;
                } else {
                    view = null;
                }
            }

            if (scrollLockParent != null) {
                scrollLockParent.requestDisallowInterceptTouchEvent(true);
            }
            parentLocked = true;
        }
    }

    private void unlockParentScroll() {
    }
}
