/*
 * Shows a notice page for an album or track that cannot be played, with one recommended album
 * below it that opens its album page on click. newInstance stores an album id and an optional
 * track flag; initUi reads them, picks the tip text and wires the open-app button, then loadData
 * asks AlbumCache for the album and fills or hides the recommendation. onResume and onPause send
 * page view and exit events, and onPause also records an exposure for the loaded album with the
 * seconds since the last resume.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.BrowseRecordManager;
import com.ximalaya.ting.android.miyataopensdk.MainActivity;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCache;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.AppJumpUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.trace2.TraceBuilder;

import java.util.List;

/**
 * 专辑或声音下架了&无版权
 */
public class OffTheShelfFragment extends BaseFragment2 {
    /**
     * Zero, the Bundle default, means no recommendation request is made.
     */
    long albumId;
    boolean trackMode;
    LinearLayout recommendLayout;
    TextView playCountView, trackCountView, titleView2, tipsView;
    RoundImageView coverView;
    /**
     * Set only after a successful load; while null, onPause skips the exposure record.
     */
    Album album;
    /**
     * Time of the latest onResume in milliseconds, used by onPause to measure time on the page.
     */
    long resumeTime;

    @Override
    protected String getPageLogicName() {
        return "abnormalAlbumPage";
    }

    /**
     * This form leaves isTrack unset, which initUi reads as false, so the album tip is shown.
     */
    public static OffTheShelfFragment newInstance(long albumId) {
        Bundle bundle = new Bundle();
        OffTheShelfFragment fragment = new OffTheShelfFragment();
        bundle.putLong("sdk_key_bundle_album_id", albumId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static OffTheShelfFragment newInstance(long albumId, boolean trackMode) {
        Bundle bundle = new Bundle();
        OffTheShelfFragment fragment = new OffTheShelfFragment();
        bundle.putLong("sdk_key_bundle_album_id", albumId);
        bundle.putBoolean("isTrack", trackMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (getArguments() != null) {
            albumId = getArguments().getLong("sdk_key_bundle_album_id");
            trackMode = getArguments().getBoolean("isTrack");
        }
        recommendLayout = (LinearLayout) findViewById(R.id.ll_relative_recommend);
        playCountView = (TextView) findViewById(R.id.framework_tv_play_album_play_count);
        trackCountView = (TextView) findViewById(R.id.framework_tv_play_album_track_count);
        titleView2 = (TextView) findViewById(R.id.framework_tv_play_album_name);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        coverView = (RoundImageView) findViewById(R.id.framework_iv_play_album_cover);
        if (trackMode) {
            tipsView.setText("抱歉，该声音暂无版权我们正在努力争取中");
        }
        findViewById(R.id.bt_open_xm).setOnClickListener(v -> {
            new TraceBuilder().click(38949).addParam("currPage", "abnormalAlbumPage").send();
            // The app is opened from the fragment MainActivity currently shows, only when the top
            // activity is MainActivity and that fragment is a BaseFragment2; otherwise the click
            // only sends its trace event.
            if (ActivityStack.getLastActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) ActivityStack.getLastActivity();
                if (mainActivity.getManageFragment().getCurrentFragment() instanceof BaseFragment2) {
                    BaseFragment2 baseFragment2 = (BaseFragment2) mainActivity.getManageFragment().getCurrentFragment();
                    AppJumpUtil.openXimalaya(baseFragment2);
                }
            }
        });
        // Exposure event for the page's open-app area, sent once per initUi.
        new TraceBuilder()
                .setMetaId(38950)
                .setEventName("slipPage")
                .addParam("currPage", "abnormalAlbumPage")
                .addParam("exploreType", "1")
                .send();
    }

    @Override
    protected void loadData() {
        // With no album id the recommendation area is hidden and no request is made.
        if (albumId == 0) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            AlbumCache.getInstance().loadAlbums(1, albumId, new IDataCallBack() {
                @Override
                public void onSuccess(Object o) {
                    handleAlbums((List<Album>) o);
                }

                public void handleAlbums(List<Album> list) {
                    // Only the first album of the list is used; a null or empty list hides the
                    // area, the same as an error.
                    if (list != null && list.size() > 0) {
                        album = list.get(0);
                        recommendLayout.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance(mContext).loadImage(coverView, album.getValidCover(), R.drawable.host_default_album_145);
                        titleView2.setText(album.getAlbumTitle());
                        playCountView.setText(FormatUtils.formatCount(album.getPlayCount()));
                        trackCountView.setText(album.getTotalTrackCount() + "集");
                        // The listener reads the album field when clicked, so it opens the album
                        // that was last loaded.
                        recommendLayout.setOnClickListener(v -> {
                            new TraceBuilder().click(38944).addParam("albumId", String.valueOf(album.getId())).addParam("currPage", "abnormalAlbumPage").send();
                            AlbumPurchaseHelper.openAlbumPage(album.getId());
                        });

                        // Exposure event for the recommended album, sent only once it is shown.
                        new TraceBuilder()
                                .setMetaId(38945)
                                .setEventName("slipPage")
                                .addParam("albumId", String.valueOf(album.getId()))
                                .addParam("currPage", "abnormalAlbumPage")
                                .addParam("exploreType", "1")
                                .send();
                    } else {
                        recommendLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    recommendLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.layout_off_the_shelf;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarted on every resume, so each pause measures only the latest visible stretch.
        resumeTime = System.currentTimeMillis();

        new TraceBuilder().pageView(38942, "abnormalAlbumPage").send();
    }

    @Override
    public void onPause() {
        super.onPause();

        new TraceBuilder().pageExit(38943, "abnormalAlbumPage").send();

        if (album != null) {
            // Seconds are whole and rounded down, e.g. resume at 10000 ms and pause at 12500 ms
            // gives 2; the type code is 6 in track mode and 5 otherwise.
            BrowseRecordManager.getInstance().recordExposure(String.valueOf(album.getId()), "",
                    (int) ((System.currentTimeMillis() - resumeTime) / 1000), trackMode ? 6 : 5, album);
        }
    }
}
