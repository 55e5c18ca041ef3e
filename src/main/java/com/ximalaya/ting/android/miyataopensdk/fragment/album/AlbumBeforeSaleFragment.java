/*
 * Shows the detail page for an album that still has to be bought: a header with cover, play count,
 * title, selling points and a collect button, a bottom bar whose buttons AlbumPurchaseHelper
 * fills, and a pager with a track-list tab and an intro tab. The album comes from the arguments,
 * or loadData fetches it by id when none was passed. Either way, setupAlbumTabs runs once the
 * album is known; it binds the header first and then adds the tabs. The collect button stays in
 * sync in two ways: through its own toggle callback, and through a listener registered in initUi
 * and removed in onDestroy, which reacts to changes made anywhere for this album.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.album;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.adapter.TabCommonAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCollectManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.view.MyViewPager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.trace2.TraceBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlbumBeforeSaleFragment extends BaseFragment2 implements View.OnClickListener{
    /**
     * Null until loadData fetches it when no album was passed in; every header and trace method
     * reads from this instance.
     */
    private Album album;
    private long albumId;
    private int businessType;

    private ImageView coverView;
    private TextView subscribeButton;
    private TextView playCountView;
    private TextView nameView;
    private TextView introView;
    private View bottomLayout;
    private TextView orangeButton;
    private TextView redButton;

    private PagerSlidingTabStrip tabStrip;
    private MyViewPager viewPager;
    private List<TabCommonAdapter.FragmentHolder> fragmentHolders;
    private TabCommonAdapter tabAdapter;

    /**
     * The bundle keys must match the ones initUi reads back; album may be null, in which case
     * loadData falls back to a request by id.
     */
    public static AlbumBeforeSaleFragment newInstance(long id, Album album, int businessType) {
        Bundle bundle = new Bundle();
        bundle.putLong("sdk_key_bundle_album_id", id);
        bundle.putParcelable("sdk_key_bundle_album", album);
        bundle.putInt("sdk_key_bundle_album_business_type", businessType);
        AlbumBeforeSaleFragment fragment = new AlbumBeforeSaleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageLogicName() {
        return "AlbumAfterSaleFragment";
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Without arguments, albumId stays 0 and album stays null, so loadData would request album
        // 0.
        if (getArguments() != null) {
            albumId = getArguments().getLong("sdk_key_bundle_album_id");
            album = getArguments().getParcelable("sdk_key_bundle_album");
            businessType = getArguments().getInt("sdk_key_bundle_album_business_type");
        }
        bottomLayout = findViewById(R.id.framework_vg_album_bottom_layout);
        orangeButton = (TextView) findViewById(R.id.bottom_tv_orange);
        redButton = (TextView) findViewById(R.id.bottom_tv_red);
        orangeButton.setOnClickListener(this);
        redButton.setOnClickListener(this);

        coverView = (ImageView) findViewById(R.id.framework_album_after_cover_iv);
        subscribeButton = (TextView) findViewById(R.id.framework_album_after_subscribe);
        subscribeButton.setOnClickListener(this);
        // The collect button is only forced visible when the config reports hasPm; otherwise it
        // keeps whatever visibility the layout gives it.
        if (XmUISdk.getConfigModel() != null && XmUISdk.getConfigModel().hasPm()) {
            subscribeButton.setVisibility(View.VISIBLE);
        }
        playCountView = (TextView) findViewById(R.id.framework_album_after_play_count);
        nameView = (TextView) findViewById(R.id.framework_album_after_name);
        introView = (TextView) findViewById(R.id.framework_album_after_intro);
        viewPager = (MyViewPager) findViewById(R.id.framework_id_stickynavlayout_content);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.framework_id_stickynavlayout_indicator);
        fragmentHolders = new ArrayList<>();
        // The adapter holds the same list object as fragmentHolders, so holders appended later in
        // setupAlbumTabs show up after the notify calls there.
        tabAdapter = new TabCommonAdapter(getChildFragmentManager(), fragmentHolders);
        viewPager.setAdapter(tabAdapter);
        tabStrip.setViewPager(viewPager);
        // Paired with removeListener in onDestroy.
        AlbumCollectManager.addListener(subscribeListener);
        // Pages only exist after setupAlbumTabs, which runs once album is non-null, so album is
        // set whenever a page is selected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 is reported as the track tab and any other position as the intro tab,
                // which relies on the tab order set in setupAlbumTabs.
                new TraceBuilder().click(37434).addParam("currPage", "album").addParam("tabName", position == 0 ? "节目" : "简介")
                        .addParam("currAlbumId", album.getId() + "").addParam("currAlbumName", album.getAlbumTitle())
                        .addParam("albumType", AlbumPurchaseHelper.getAlbumTypeLabel(album)).send();
                new TraceBuilder().setMetaId(37435).setEventName("slipPage").addParam("currPage", "album")
                        .addParam("exploreType", "0").addParam("tabName", position == 0 ? "节目" : "简介")
                        .addParam("currAlbumId", album.getId() + "").addParam("currAlbumName", album.getAlbumTitle())
                        .addParam("albumType", AlbumPurchaseHelper.getAlbumTypeLabel(album)).send();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void loadData() {
        // A passed-in album skips the network call. Otherwise the page shows LOADING and ends in
        // OK with tabs, NO_CONTENT (after toasting the server message when there is one), or
        // NET_ERROR.
        if (album != null) {
            setupAlbumTabs();
        } else {
            onPageLoadingCompleted(PageLoadState.LOADING);
            XimalayaApi.getAlbumDetail(albumId, new IDataCallBack<ResponseData<Album>>() {
                @Override
                public void onSuccess(ResponseData<Album> responseData) {
                    if (responseData != null && responseData.getData() != null) {
                        onPageLoadingCompleted(PageLoadState.OK);
                        album = responseData.getData();
                        setupAlbumTabs();
                    } else {
                        if (responseData != null) {
                            ToastUtil.showWarn(responseData.getMsg());
                        }
                        onPageLoadingCompleted(PageLoadState.NO_CONTENT);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    onPageLoadingCompleted(PageLoadState.NET_ERROR);
                }
            });
        }
    }

    /**
     * Each call appends two holders to the shared list, so the tabs appear once per call; the
     * header is bound first so title and prices are in place when the pager fills.
     */
    private void setupAlbumTabs() {
        bindAlbumHeader();
        // Both tabs get the same Bundle carrying the album, its id and the business type.
        final Bundle arguments = new Bundle();
        arguments.putParcelable("sdk_key_bundle_album", album);
        arguments.putLong("sdk_key_bundle_album_id", albumId);
        arguments.putInt("sdk_key_bundle_album_business_type", businessType);
        fragmentHolders.add(new TabCommonAdapter.FragmentHolder(AlbumTrackListFragment.class, "节目", arguments));
        fragmentHolders.add(new TabCommonAdapter.FragmentHolder(WholeAlbumIntroFragment.class, "简介", arguments));
        // The pager adapter and the tab strip each need their own notify, or the strip would not
        // rebuild its tab titles.
        tabAdapter.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
    }

    private void bindAlbumHeader() {
        // The rich detail cover is preferred; the fallback cover is drawn CENTER_INSIDE, and the
        // first branch leaves the scale type untouched.
        if (album.getRichAlbum() != null && !TextUtils.isEmpty(album.getRichAlbum().getDetailCoverPath())) {
            ImageLoader.getInstance(mContext).loadImage(coverView, album.getRichAlbum().getDetailCoverPath(), R.drawable.framework_default_album);
        } else {
            coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ImageLoader.getInstance(mContext).loadImage(coverView, album.getValidCover(), R.drawable.framework_default_album);
        }
        updateSubscribeButton();
        playCountView.setText(FormatUtils.formatCount(album.getPlayCount()));
        nameView.setText(album.getAlbumTitle());
        setTitle(album.getAlbumTitle());
        // The intro text is only replaced when the selling points produce text, so an empty result
        // keeps the layout's text.
        final String sp = formatSellingPoints(album.getSellingPoint());
        if (!TextUtils.isEmpty(sp)) {
            introView.setText(sp);
        }
        AlbumPurchaseHelper.updatePriceViews(album, bottomLayout, orangeButton, redButton);
    }

    /**
     * Reads up to three JSON fields in a fixed order, shortIntro, contentValue, feeling, and
     * prefixes each non-empty one with "·". The first two add a trailing newline, so
     * {"sp_shortIntro":"A","sp_feeling":"C"} gives "·A\n·C" and {"sp_contentValue":"B"} gives
     * "·B\n". Any exception, such as from unparsable input, is caught and whatever was built so
     * far is returned, which is empty if parsing failed.
     */
    private String formatSellingPoints(String origin) {
        final StringBuilder builder = new StringBuilder();
        try {
            final JSONObject json = new JSONObject(origin);
            if (json.has("sp_shortIntro") && !TextUtils.isEmpty(json.optString("sp_shortIntro"))) {
                builder.append("·").append(json.optString("sp_shortIntro")).append("\n");
            }
            if (json.has("sp_contentValue") && !TextUtils.isEmpty(json.optString("sp_contentValue"))) {
                builder.append("·").append(json.optString("sp_contentValue")).append("\n");
            }
            if (json.has("sp_feeling") && !TextUtils.isEmpty(json.optString("sp_feeling"))) {
                builder.append("·").append(json.optString("sp_feeling"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_album_before_sale;
    }

    @Override
    public int getContainerId() {
        return R.id.framework_vg_title_bar;
    }

    @Override
    public void onClick(View v) {
        // Clicks the filter rejects are dropped before any dispatch.
        if (!ClickFilter.getInstance().checkRepeatClick(v)) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.framework_album_after_subscribe) {
            this.subscribe();
        } else if (id == R.id.bottom_tv_orange) {
            // Each bottom button hands itself and the album to bindBuyButton, which decides what
            // that button does.
            AlbumPurchaseHelper.bindBuyButton(orangeButton, album);
        } else if (id == R.id.bottom_tv_red) {
            AlbumPurchaseHelper.bindBuyButton(redButton, album);
        }
    }

    /**
     * 收藏/取消收藏
     */
    private void subscribe() {
        // When the user is not logged in, clearLogin is called and no collect request is made.
        if (!LoginManager.isLoggedIn()) {
            LoginManager.clearLogin();
            return;
        }
        if (album == null) {
            return;
        }
        // The requested state is the opposite of the album's current flag.
        boolean isSubscribe = !album.isHasSubscribed();
        AlbumCollectManager.toggleCollect(this, isSubscribe, album.getId(), new AlbumCollectManager.CollectCallback() {
            @Override
            public void onCollectSuccess(boolean oldState, boolean newState) {
                // The result can arrive after the view is gone, so UI work is skipped then.
                if (!canUpdateUi()) {
                    return;
                }
                if (album != null) {
                    album.setHasSubscribed(newState);
                    // The toast only fires on a false-to-true change, not when the button is
                    // already collected or on un-collecting.
                    if (newState && !oldState) {
                        ToastUtil.showError("收藏成功 可在“我的-收藏”查看");
                    }
                    updateSubscribeButton();
                }
            }

            @Override
            public void onCollectFailed(String error) {
                if (!canUpdateUi()) {
                    return;
                }
                ToastUtil.showWarn(TextUtils.isEmpty(error) ? "收藏失败！" : error);
            }
        });
    }

    /**
     * 更新收藏按钮
     */
    private void updateSubscribeButton() {
        if (album == null) {
            return;
        }
        if (album.isHasSubscribed()) {
            subscribeButton.setText("已收藏");
            subscribeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.framework_album_icon_has_subscribe, 0, 0, 0);
        } else {
            // The uncollected label embeds the formatted subscriber count in parentheses; the
            // collected label shows no count.
            subscribeButton.setText("收藏" + "(" + FormatUtils.formatCount(album.getSubscribeCount()) + "人" + ")");
            subscribeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.framework_album_icon_subscribe, 0, 0, 0);
        }
    }

    /**
     * The lambda's albumId parameter hides the field and is compared with album.getId(). Events
     * for other albums, or arriving while the album is still null, are ignored.
     */
    private final AlbumCollectManager.CollectListener subscribeListener = (subscribed, albumId) -> {
        if (!canUpdateUi()) {
            return;
        }
        if (album != null && album.getId() == albumId) {
            album.setHasSubscribed(subscribed);
            updateSubscribeButton();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops collect events reaching this destroyed fragment.
        AlbumCollectManager.removeListener(subscribeListener);
    }
}
