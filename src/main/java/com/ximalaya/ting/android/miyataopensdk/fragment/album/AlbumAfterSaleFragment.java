/*
 * Shows a purchased-album page: a header with cover, title, intro, play count, score, author,
 * subscribe state and purchase buttons, above a two-tab pager of the track list and similar
 * recommendations. initUi reads the album id, optional album and business type from the arguments
 * that newInstance writes, and wires the views and the empty pager. loadData then uses the passed
 * album or fetches it by id, and bindTabs fills the header and appends the tabs. Tapping the short
 * intro inflates a full-intro panel that hides the pager, and its close buttons restore it.
 * Subscribe state lives on the album object and changes both through this page's toggle and
 * through a collect listener registered in initUi and removed in onDestroy.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.album;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.adapter.TabCommonAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCollectManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.ui.ViewController.ViewCallback;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.toast2.ToastManager2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.MyViewPager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.StickyNavLayout;
import com.ximalaya.ting.android.miyataopensdk.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.trace2.TraceBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener, so every clickable view here goes through onClick, which
 * branches on the view id.
 */
public class AlbumAfterSaleFragment extends BaseFragment2 implements View.OnClickListener {

    private TextView tagView;
    private TextView sampleView;
    private TextView nameView;
    private TextView subscribeView;
    private TextView shortIntroView;
    private TextView playCountView;
    private TextView scoreView;
    private TextView authorView;

    /**
     * Purchase bar views whose text and visibility are set by AlbumPurchaseHelper.updatePriceViews
     * and whose clicks go to AlbumPurchaseHelper.bindBuyButton.
     */
    private View bottomLayout;
    private TextView bottomOrangeText;
    private TextView bottomRedText;

    private RoundImageView coverImage;
    private MyViewPager viewPager;
    private View detailShortLayout;
    private StickyNavLayout stickyNavLayout;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Null until the first tap on the short intro inflates the stub; later taps reuse it, and the
     * close branch in onClick relies on it being set.
     */
    private View albumDetailView;
    private NestedScrollView albumInfoScrollView;
    private TabCommonAdapter pagerAdapter;
    /**
     * The same list instance backs pagerAdapter, so tabs appear by adding holders here and then
     * notifying the adapter and the tab strip.
     */
    private List<TabCommonAdapter.FragmentHolder> fragmentHolders;

    /**
     * Null when only an id was passed; loadData then fills it from the network response, and most
     * methods below check it before use.
     */
    private Album album;
    private long albumId;
    private int businessType;

    /**
     * Stores the id, album and business type under the same keys that initUi reads and bindTabs
     * forwards to both tab fragments.
     */
    public static AlbumAfterSaleFragment newInstance(long albumId, Album album, int businessType) {
        Bundle bundle = new Bundle();
        AlbumAfterSaleFragment fragment = new AlbumAfterSaleFragment();
        bundle.putLong("sdk_key_bundle_album_id", albumId);
        bundle.putParcelable("sdk_key_bundle_album", album);
        bundle.putInt("sdk_key_bundle_album_business_type", businessType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageLogicName() {
        return "AlbumAfterSaleFragment";
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // A blank title is shown until bindAlbumInfo sets the album title.
        setTitle(" ");
        // Without arguments albumId stays 0 and album stays null, so loadData would request album
        // id 0.
        if (getArguments() != null) {
            albumId = getArguments().getLong("sdk_key_bundle_album_id");
            album = getArguments().getParcelable("sdk_key_bundle_album");
            businessType = getArguments().getInt("sdk_key_bundle_album_business_type");
        }

        coverImage = (RoundImageView) findViewById(R.id.framework_album_after_cover_iv);
        detailShortLayout = findViewById(R.id.framework_album_after_detail_short_layout);
        shortIntroView = (TextView) findViewById(R.id.framework_album_after_detail_short_tv);

        subscribeView = (TextView) findViewById(R.id.framework_album_after_subscribe);
        subscribeView.setOnClickListener(this);

        // The subscribe button is made visible only when the SDK config exists and hasPm() is
        // true; otherwise it keeps the layout's visibility.
        if (XmUISdk.getConfigModel() != null && XmUISdk.getConfigModel().hasPm()) {
            subscribeView.setVisibility(View.VISIBLE);
        }

        scoreView = (TextView) findViewById(R.id.framework_album_after_score);
        playCountView = (TextView) findViewById(R.id.main_tv_album_play_num);
        authorView = (TextView) findViewById(R.id.framework_album_after_author);
        stickyNavLayout = (StickyNavLayout) findViewById(R.id.framework_stickynav);
        detailShortLayout.setOnClickListener(this);
        tagView = (TextView) findViewById(R.id.framework_album_tag);
        sampleView = (TextView) findViewById(R.id.main_sample_tv);
        nameView = (TextView) findViewById(R.id.framework_album_after_name);

        bottomLayout = findViewById(R.id.framework_vg_album_bottom_layout);
        bottomOrangeText = (TextView) findViewById(R.id.bottom_tv_orange);
        bottomRedText = (TextView) findViewById(R.id.bottom_tv_red);
        bottomOrangeText.setOnClickListener(this);
        bottomRedText.setOnClickListener(this);

        viewPager = (MyViewPager) findViewById(R.id.framework_id_stickynavlayout_content);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.framework_id_stickynavlayout_indicator);
        fragmentHolders = new ArrayList<>();
        // The adapter starts on the empty holder list; tabs are added only after an album is
        // available.
        pagerAdapter = new TabCommonAdapter(getChildFragmentManager(), fragmentHolders);
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);

        // Registered here and removed in onDestroy, so remote subscribe changes reach this page
        // for its whole lifetime.
        AlbumCollectManager.addListener(collectListener);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tabs exist only after bindTabs ran with a non-null album, so album is set when a
                // page is selected; position 0 is the track list tab and any other position is the
                // recommendation tab, matching the order in bindTabs. A click event and a slipPage
                // event are sent for each selection.
                new TraceBuilder().click(37434)
                        .addParam("currPage", "album")
                        .addParam("tabName", position == 0 ? "节目" : "相似推荐")
                        .addParam("currAlbumId", album.getId() + "")
                        .addParam("currAlbumName", album.getAlbumTitle())
                        .addParam("albumType", AlbumPurchaseHelper.getAlbumTypeLabel(album))
                        .send();

                new TraceBuilder().setMetaId(37435)
                        .setEventName("slipPage")
                        .addParam("currPage", "album")
                        .addParam("exploreType", "0")
                        .addParam("tabName", position == 0 ? "节目" : "相似推荐")
                        .addParam("currAlbumId", album.getId() + "")
                        .addParam("currAlbumName", album.getAlbumTitle())
                        .addParam("albumType", AlbumPurchaseHelper.getAlbumTypeLabel(album))
                        .send();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void loadData() {
        // A passed-in album skips the network request entirely.
        if (album != null) {
            bindTabs();
            return;
        }
        // The loading state stays shown until one of the callbacks below reports OK, NO_CONTENT or
        // NET_ERROR.
        onPageLoadingCompleted(BaseFragment.PageLoadState.LOADING);
        XimalayaApi.getAlbumDetail(albumId, new IDataCallBack<ResponseData<Album>>() {
            @Override
            public void onSuccess(ResponseData<Album> data) {
                handleAlbumResult(data);
            }

            @Override
            public void onError(int code, String message) {
                onPageLoadingCompleted(BaseFragment.PageLoadState.NET_ERROR);
            }
        });
    }

    /**
     * A null response shows NO_CONTENT here; a response whose data is null reaches bindTabs, which
     * shows NO_CONTENT as well.
     */
    private void handleAlbumResult(ResponseData<Album> data) {
        if (data != null) {
            album = data.getData();
            bindTabs();
        } else {
            onPageLoadingCompleted(BaseFragment.PageLoadState.NO_CONTENT);
        }
    }

    /**
     * Reports the page as loaded, fills the header, then appends both tabs; the holders are
     * appended rather than replacing the list, so each call adds two more.
     */
    private void bindTabs() {
        if (album != null) {
            onPageLoadingCompleted(BaseFragment.PageLoadState.OK);
            bindAlbumInfo();

            // Both tab fragments receive this one bundle, so they see the same album, id and
            // business type.
            Bundle bundle = new Bundle();
            bundle.putParcelable("sdk_key_bundle_album", album);
            bundle.putLong("sdk_key_bundle_album_id", albumId);
            bundle.putInt("sdk_key_bundle_album_business_type", businessType);
            // The order fixes the tab index: 0 is the track list, 1 the recommendations, which
            // onPageSelected relies on for its tab name.
            fragmentHolders.add(new TabCommonAdapter.FragmentHolder(AlbumTrackListFragment.class, "节目", bundle));
            fragmentHolders.add(new TabCommonAdapter.FragmentHolder(RelativeRecommendFragment.class, "相似推荐", bundle));
            pagerAdapter.notifyDataSetChanged();
            tabStrip.notifyDataSetChanged();
        } else {
            onPageLoadingCompleted(BaseFragment.PageLoadState.NO_CONTENT);
        }
    }

    private void bindAlbumInfo() {
        AlbumPurchaseHelper.updatePriceViews(album, bottomLayout, bottomOrangeText, bottomRedText);
        AlbumPurchaseHelper.setPaidBadge(tagView, album);
        setTitle(album.getAlbumTitle());
        // When sampleView is shown, the whole title gets a leading margin of 30dp on its first
        // line and 0 on later lines; otherwise the title is set with no span.
        SpannableString s = new SpannableString(album.getAlbumTitle());
        if (album.isFinishedForSite()) {
            sampleView.setVisibility(View.VISIBLE);
            LeadingMarginSpan leadingMarginSpan = new LeadingMarginSpan.Standard(DisplayUtil.dp2px(mContext, 30.0F), 0);
            s.setSpan(leadingMarginSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        } else {
            sampleView.setVisibility(View.GONE);
        }

        nameView.setText(s);

        // Intro text falls back in order: inner short intro, short intro, full intro, then a fixed
        // "no one-line intro" text when all three are empty.
        if (!TextUtils.isEmpty(album.getInShortIntro())) {
            shortIntroView.setText(album.getInShortIntro());
        } else if (!TextUtils.isEmpty(album.getShortInto())) {
            shortIntroView.setText(album.getShortInto());
        } else if (!TextUtils.isEmpty(album.getAlbumIntro())) {
            shortIntroView.setText(album.getAlbumIntro());
        } else {
            shortIntroView.setText("暂无一句话简介");
        }

        ImageLoader.getInstance(mContext).loadImage(coverImage, album.getValidCover(), R.drawable.host_default_album_145);
        // Cover falls back to the default album drawable inside ImageLoader; the play count is
        // shown through FormatUtils.formatCount.
        playCountView.setText(FormatUtils.formatCount(album.getPlayCount()));

        authorView.setText("主播：" + album.getAlbumAnchor());
        // A score of 0 or below hides the view with INVISIBLE, so the layout keeps its space; for
        // example 9.2 shows as "9.2分".
        if (album.getAlbumScoreForSite() > 0) {
            scoreView.setText(album.getAlbumScoreForSite() + "分");
            scoreView.setVisibility(View.VISIBLE);
        } else {
            scoreView.setVisibility(View.INVISIBLE);
        }

        // Sets the same text and icon that refreshSubscribeState sets for the current subscribed
        // flag.
        if (album.isHasSubscribed()) {
            subscribeView.setText("已收藏");
            subscribeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.framework_album_icon_has_subscribe, 0, 0, 0);
        } else {
            subscribeView.setText("收藏");
            subscribeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.framework_album_icon_subscribe, 0, 0, 0);
        }

        // The toasts below are only for logged-in users.
        if (!LoginManager.isLoggedIn()) {
            return;
        }
        // The VIP toast takes precedence; the purchased toast needs a paid album that is not free
        // to listen and is authorized, and is skipped when the price type is 1 or 5.
        if (LoginManager.isVip2()
                && (album.isVipFree() || album.isVipExclusive())) {
            ToastManager2.showSystem("VIP尊享特权：该专辑您可以免费畅听");
        } else if (album.isPaid() &&
                album.isFreeListen() == false &&
                album.isAuthorized() == true) {
            if (album.getPriceType() == 1 ||
                    album.getPriceType() == 5) {
                return;
            }
            ToastManager2.showSystem("您已购买该专辑，尊享无限畅听");
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_album_after_sale;
    }

    @Override
    public int getContainerId() {
        return R.id.framework_vg_title_bar;
    }

    @Override
    public void onClick(View v) {
        // checkRepeatClick returns false for a click it treats as repeated, and that click is
        // dropped.
        if (!ClickFilter.getInstance().checkRepeatClick(v)) {
            return;
        }
        int i = v.getId();
        if (i == R.id.framework_album_after_detail_short_layout) {
            if (album == null) {
                return;
            }
            // A ViewStub can inflate only once and leaves the hierarchy afterwards, so the
            // inflated view is cached and the intro fragment is added only on this first pass.
            if (albumDetailView == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.album_detail_stub);
                albumDetailView = viewStub.inflate();
                albumInfoScrollView = (NestedScrollView) albumDetailView.findViewById(R.id.album_info_scroll_view);
                albumDetailView.findViewById(R.id.framework_album_stub_close_tv1).setOnClickListener(this);
                albumDetailView.findViewById(R.id.framework_album_stub_close_tv2).setOnClickListener(this);

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                WholeAlbumIntroFragment fragment = WholeAlbumIntroFragment.newInstance(album.getId(), album);
                transaction.replace(R.id.framework_album_stub_container, fragment, "albumIntroFragment");
                // Committing now makes the intro fragment attach before the panel is shown, and
                // the allowing-state-loss variant avoids an exception if state was already saved.
                transaction.commitNowAllowingStateLoss();
            }

            // While the panel is open the activity is put in loading mode and given viewCallback;
            // the close branch undoes both.
            if (getActivityCallback() != null) {
                getActivityCallback().setLoading(true);
                getActivityCallback().setViewCallback(viewCallback);
            }

            // Showing the panel hides the short intro, tab strip and pager; the close branch
            // reverses these four visibility changes.
            albumDetailView.setVisibility(View.VISIBLE);
            detailShortLayout.setVisibility(View.GONE);
            tabStrip.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            new TraceBuilder().click(37423)
                    .addParam("currPage", "album")
                    .addParam("currAlbumId", album.getId() + "")
                    .addParam("currAlbumName", album.getAlbumTitle())
                    .addParam("albumType", AlbumPurchaseHelper.getAlbumTypeLabel(album))
                    .send();
        } else if (i == R.id.framework_album_stub_close_tv1 || i == R.id.framework_album_stub_close_tv2) {
            // Close buttons exist only inside the inflated panel, so albumDetailView is non-null
            // on this path.
            albumDetailView.setVisibility(View.GONE);
            detailShortLayout.setVisibility(View.VISIBLE);
            tabStrip.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            if (getActivityCallback() != null) {
                getActivityCallback().setLoading(false);
                getActivityCallback().removeViewCallback(viewCallback);
            }
        } else if (i == R.id.bottom_tv_orange) {
            // Each buy button hands itself and the current album to
            // AlbumPurchaseHelper.bindBuyButton.
            AlbumPurchaseHelper.bindBuyButton(bottomOrangeText, album);
        } else if (i == R.id.bottom_tv_red) {
            AlbumPurchaseHelper.bindBuyButton(bottomRedText, album);
        } else if (i == R.id.framework_album_after_subscribe) {
            onSubscribeClick();
        }
    }

    /**
     * When the activity reports a view click, both the sticky layout and the intro scroll view
     * jump back to the top; either may be null and is then skipped.
     */
    private ViewCallback viewCallback = new ViewCallback() {
        @Override
        public void onViewClick(View view) {
            if (stickyNavLayout != null) {
                stickyNavLayout.scrollTo(0, 0);
            }
            if (albumInfoScrollView != null) {
                albumInfoScrollView.scrollTo(0, 0);
            }
        }
    };

    /**
     * A logged-out user only triggers LoginManager.clearLogin and nothing is toggled; otherwise
     * the request asks for the opposite of the album's current subscribed flag.
     */
    private void onSubscribeClick() {
        if (!LoginManager.isLoggedIn()) {
            LoginManager.clearLogin();
            return;
        }

        if (album == null) {
            return;
        }
        AlbumCollectManager.toggleCollect(this, !album.isHasSubscribed(), album.getId(), new AlbumCollectManager.CollectCallback() {
            @Override
            public void onCollectSuccess(final boolean isUnsubscribe, final boolean isSubscribed) {
                // The callback can arrive after the view is gone, so UI work is skipped unless
                // canUpdateUi is true.
                if (!canUpdateUi()) {
                    return;
                }

                if (album == null) {
                    return;
                }
                // The album object is the single holder of subscribe state; refreshSubscribeState
                // reads it back to update the button.
                album.setHasSubscribed(isSubscribed);

                // The success toast appears only when the album became subscribed and the result
                // is not an unsubscribe.
                if (isSubscribed && isUnsubscribe == false) {
                    ToastUtil.showError("收藏成功 可在“我的-收藏”查看");
                }
                refreshSubscribeState();
                new TraceBuilder().click(37424)
                        .addParam("status", isSubscribed ? "收藏" : "取消收藏")
                        .addParam("currPage", "album")
                        .addParam("currAlbumId", album.getId() + "")
                        .addParam("currAlbumName", album.getAlbumTitle())
                        .addParam("albumType", AlbumPurchaseHelper.getAlbumTypeLabel(album))
                        .send();
            }

            @Override
            public void onCollectFailed(String msg) {
                if (!canUpdateUi()) {
                    return;
                }
                // A failure message from the manager is shown as is; an empty one falls back to a
                // fixed "collect failed" text.
                ToastUtil.showWarn(TextUtils.isEmpty(msg) ? "收藏失败！" : msg);
            }
        });
    }

    /**
     * Redraws the subscribe button from album.isHasSubscribed(); does nothing before an album is
     * loaded.
     */
    private void refreshSubscribeState() {
        if (album == null) {
            return;
        }
        if (album.isHasSubscribed()) {
            subscribeView.setText("已收藏");
            subscribeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.framework_album_icon_has_subscribe, 0, 0, 0);
        } else {
            subscribeView.setText("收藏");
            subscribeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.framework_album_icon_subscribe, 0, 0, 0);
        }
    }

    /**
     * Receives subscribe changes made anywhere and applies only those whose album id equals this
     * page's album id, e.g. a change for id 42 is ignored while album 7 is shown.
     */
    private final AlbumCollectManager.CollectListener collectListener = new AlbumCollectManager.CollectListener() {
        @Override
        public void onCollectChanged(boolean isSubscribe, long outerAlbumId) {
            if (!canUpdateUi() || album == null) {
                return;
            }
            if (album.getId() == outerAlbumId) {
                album.setHasSubscribed(isSubscribe);
                refreshSubscribeState();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initUi so the manager stops calling back into this
        // destroyed fragment.
        AlbumCollectManager.removeListener(collectListener);
    }
}
