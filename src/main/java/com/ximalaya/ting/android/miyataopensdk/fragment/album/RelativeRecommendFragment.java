/*
 * Shows a three-column grid of albums related to one album, optionally interleaved with albums
 * taken from the ad configuration's category feed. initUi reads the album id and album from the
 * arguments and builds the grid. loadData fetches extension albums first when the ad config and
 * album exist, then always fetches the related albums. handleAlbums merges both lists into the
 * adapter, using extensionAlbums as shared state filled by handleAudioAlbums. Visibility changes
 * start a timer, and when the page is hidden it reports an exposure per shown album with the dwell
 * time in seconds.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.album;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.BrowseRecordManager;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.adapter.album.RelativeRecommendAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.AudioAlbumResp;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.SdkAudioAd;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.AppJumpUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同类推荐
 */
public class RelativeRecommendFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Zero means no album was passed; loadData then shows the no-content layout and sends no
     * request.
     */
    private long albumId;
    private Album album;

    private RecyclerView recyclerView;
    private RelativeRecommendAdapter adapter;

    private View noContentView;

    /**
     * Set only in the ad branch of loadData, which is also the only path that fills
     * extensionAlbums, so handleAlbums reads it only when it is non-null.
     */
    private SdkAudioAd.RelativeAudio relativeAudio;
    /**
     * Works as a queue: handleAlbums takes from index 0 and removes each entry once processed, so
     * each extension album is placed at most once.
     */
    private final List<Album> extensionAlbums = new ArrayList<>();



    @Override
    protected String getPageLogicName() {
        return "RelativeRecommendFragment";
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (getArguments() != null) {
            albumId = getArguments().getLong("sdk_key_bundle_album_id", 0);
            album = getArguments().getParcelable("sdk_key_bundle_album");
        }
        View tvJump2Xmly = findViewById(R.id.framework_layout_jump_to_xmly);
        tvJump2Xmly.setOnClickListener(this);

        // The jump button is made visible only when the SDK config enables it; otherwise it keeps
        // its layout visibility.
        if (XmUISdk.getConfigModel() != null && XmUISdk.getConfigModel().toastInAlbumDetailPage) {
            tvJump2Xmly.setVisibility(View.VISIBLE);
        }

        recyclerView = findViewById(R.id.framework_id_stickynavlayout_innerscrollview);
        // Turning off change animations stops the cross-fade flicker RecyclerView plays when an
        // item is rebound in place.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator){
            ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        adapter = new RelativeRecommendAdapter();
        if (album != null) adapter.setAnchorUid(album.getUid());
        recyclerView.setAdapter(adapter);
        // Three columns; the lookup below gives view type 1 the full row of 3 spans and every
        // other item one cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 1 spans the whole row
                if (adapter.getItemViewType(position) == 1) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Stays in LOADING until one of the load callbacks sets a final state.
        onPageLoadingCompleted(PageLoadState.LOADING);
    }

    @Override
    protected void loadData() {
        if (albumId == 0) {
            updateContentVisibility(true);
            return;
        }

        // 获取同需推荐穿插的广告位内容
        if (AdManager.getInstance(mContext).getSdkAudioAd2() != null && album != null) {
            relativeAudio = AdManager.getInstance(mContext).getSdkAudioAd2().getRelativeAudio();
            List<Map<String, Object>> body = new ArrayList<>();

            Map<String, Object> map = new HashMap<>();
            // A category id of -1 is left out of the request map.
            if (album.getCategoryId() != -1) {
                map.put("categoryId", album.getCategoryId());
            }
            // The body is a JSON array holding one map, e.g. [{"categoryId":3,"pageSize":4}] when
            // showCount is 4.
            map.put("pageSize", relativeAudio.getShowCount());
            body.add(map);

            // Both callbacks end in loadRelativeAlbums, so a failed extension request only means
            // no interleaving.
            XimalayaApi.getBatchAudioAlbums(new Gson().toJson(body), new IDataCallBack() {
                @Override
                public void onSuccess(Object o) {
                    //noinspection unchecked
                    handleAudioAlbums((ResponseData<List<AudioAlbumResp>>) o);
                }

                @Override
                public void onError(int i, String s) {
                    loadRelativeAlbums();
                }
            });
        } else {
            loadRelativeAlbums();
        }

    }

    /**
     * Only the first response entry's albums are used, and they replace any earlier contents of
     * extensionAlbums.
     */
    private void handleAudioAlbums(ResponseData<List<AudioAlbumResp>> data) {
        if (data != null && data.getData() != null && data.getData().size() > 0) {
            extensionAlbums.clear();
            extensionAlbums.addAll(data.getData().get(0).getAlbums());
        }

        loadRelativeAlbums();
    }

    private void loadRelativeAlbums() {
        Map<String, String> params = new HashMap<>();
        params.put("page_size", "12");
        params.put("album_id", albumId + "");
        XimalayaApi.getRelativeAlbums(params, new IDataCallBack() {
            @Override
            public void onSuccess(final Object obj) {
                //noinspection unchecked
                handleAlbums((ResponseData<List<Album>>) obj);
            }

            @Override
            public void onError(int i, String s) {
                // updateContentVisibility sets the OK state, so NET_ERROR must be set after it to take
                // effect.
                updateContentVisibility(false);
                onPageLoadingCompleted(PageLoadState.NET_ERROR);
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    private void handleAlbums(ResponseData<List<Album>> data) {

        // A null or empty result shows the no-content layout instead of an empty grid.
        if (data == null || data.getData() == null || data.getData().size() == 0) {
            updateContentVisibility(true);
            return;
        }

        updateContentVisibility(false);
        onPageLoadingCompleted(PageLoadState.OK);

        adapter.setCurrentAlbum(album);

        List<Album> targetResult = new ArrayList<>();

        List<Album> originResult = data.getData();

        if (extensionAlbums == null || extensionAlbums.size() <= 0) {
            targetResult.addAll(originResult);
        } else {
            // 合并其他大分类下的推荐内容
            Map<Long, Integer> indexMap = new HashMap<>();
            // indexMap maps album id to its position in targetResult, so duplicates are skipped.
            // After every showIndex-th related album, one extension album is inserted. Example:
            // showIndex 3, related A B C D E F and extensions X Y give A B C X D E F Y. Extension
            // albums left after the related list ends are not added.
            for (int i = 0 ; i < originResult.size() ; i++) {
                if (!indexMap.containsKey(originResult.get(i).getId())) {
                    targetResult.add(originResult.get(i));
                    indexMap.put(originResult.get(i).getId(), targetResult.size() - 1);
                }
                if ((i + 1) % relativeAudio.getShowIndex() != 0) {
                    continue;
                }
                if (extensionAlbums.size() > 0) {
                    // 不需要将当前专辑在其他tab中展示
                    if (extensionAlbums.get(0).getId() != albumId) {
                        // 需要合并隐藏标签
                        if (!indexMap.containsKey(extensionAlbums.get(0).getId())) {
                            extensionAlbums.get(0).setExtension(true);
                            targetResult.add(extensionAlbums.get(0));
                            indexMap.put(extensionAlbums.get(0).getId(), targetResult.size() - 1);
                        } else {
                            // When the extension album is already in the list, the existing entry
                            // is flagged instead of being added twice.
                            targetResult.get(indexMap.get(extensionAlbums.get(0).getId())).setExtension(true);
                        }
                    }
                    // 将已处理的元素移除
                    extensionAlbums.remove(0);
                }

            }
        }

        adapter.setAlbums(targetResult);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_relative_album;
    }

    /**
     * A ViewStub can only be inflated once, so the inflated view is cached and later calls reuse
     * it.
     */
    private View getNoContentLayout() {
        if (noContentView == null) {
            ViewStub stub = findViewById(R.id.framework_recommend_no_content_layout);
            noContentView = stub.inflate();
            noContentView.findViewById(R.id.framework_recommend_btn_no_content)
                    .setOnClickListener(this);
        }
        return noContentView;
    }

    private void updateContentVisibility(boolean isNoContent) {
        // Every call sets the OK state, which is why callers wanting another state must set it
        // afterwards.
        onPageLoadingCompleted(PageLoadState.OK);
        if (isNoContent) {
            getNoContentLayout().setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // A null noContentView was never inflated, so there is nothing to hide.
            if (noContentView != null) {
                noContentView.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A click is ignored when checkRepeatClick returns false.
        if (!ClickFilter.getInstance().checkRepeatClick(v)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.framework_recommend_btn_no_content) {
            AppJumpUtil.backToHome();
        } else if (id == R.id.framework_layout_jump_to_xmly) {
            AppJumpUtil.openXimalaya(this);
        }
    }

    /**
     * Starts at 0, so hiding before ever being shown gives a huge dwell time that the one-hour cap
     * filters out.
     */
    private long visibleStartTime;

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible) {
            visibleStartTime = System.currentTimeMillis();
        } else {
            reportDwellTime();
        }
    }

    public void reportDwellTime() {
        long dwellTime = System.currentTimeMillis() - visibleStartTime;
        // Only dwell times strictly between 1 second and 1 hour are reported.
        if (dwellTime <= 1000 || dwellTime >= 3600000L) {
            return;
        }

        if (adapter.getAlbums() != null && adapter.getAlbums().size() > 0) {
            // 上报专辑曝光
            for (int i = 0; i < adapter.getAlbums().size(); i++) {
                Album album = adapter.getAlbums().get(i);
                if (album.getId() == 0) {
                    continue;
                }
                // Seconds come from integer division, e.g. 2500 ms reports 2.
                BrowseRecordManager.getInstance().recordExposure(String.valueOf(album.getId()), "", (int)(dwellTime / 1000), 5, album);
            }
        }
    }
}
