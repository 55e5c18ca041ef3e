/*
 * Hosts an album page: it fetches the album detail by id and then places exactly one child
 * fragment, either an off-the-shelf page or a before-sale or after-sale album page. The request is
 * posted 200 ms after LOADING is shown, and its result decides both the load state and the child.
 * After the album page is shown, a browse record and a page-view trace are sent. A local
 * "refresh_data_action" broadcast, registered in initUi and unregistered in onDestroy, reruns the
 * whole load; onDestroy also sends a leaving trace.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.miyataopensdk.BrowseRecordManager;
import com.ximalaya.ting.android.miyataopensdk.PlaybackTracker;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.OffTheShelfFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.trace2.TraceBuilder;

/**
 * 专辑页面
 */
public class AlbumFragment extends BaseFragment2 {
    private long albumId;//专辑id
    private int businessType;//业务类型
    private Album album;
    private boolean extension;
    private String responseId;

    /**
     * extension and responseId are not used by this page itself; they are copied onto each fetched
     * album.
     */
    public static AlbumFragment newInstance(long id, int businessType, boolean extension, String responseId) {
        Bundle bundle = new Bundle();
        AlbumFragment fragment = new AlbumFragment();
        bundle.putLong("sdk_key_bundle_album_id", id);
        bundle.putInt("sdk_key_bundle_album_business_type", businessType);
        bundle.putBoolean("key_bundle_album_extension", extension);
        bundle.putString("key_bundle_album_response_id", responseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageLogicName() {
        return "album";
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("");
        if (getArguments() != null) {
            albumId = getArguments().getLong("sdk_key_bundle_album_id");
            businessType = getArguments().getInt("sdk_key_bundle_album_business_type");
            extension = getArguments().getBoolean("key_bundle_album_extension");
            responseId = getArguments().getString("key_bundle_album_response_id");
        }
        // The receiver stays registered until onDestroy.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_data_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    protected void loadData() {
        onPageLoadingCompleted(PageLoadState.LOADING);
        // LOADING is shown at once, and the detail request starts 200 ms later through
        // postDelayedTracked.
        postDelayedTracked(200L, new Runnable() {
            @Override
            public void run() {
                XimalayaApi.getAlbumDetail(albumId, new IDataCallBack<ResponseData<Album>>() {
                    @Override
                    public void onSuccess(ResponseData<Album> responseData) {
                        // Results arriving after the UI can no longer be updated are dropped
                        // entirely, including the load-state change.
                        if (!canUpdateUi()) {
                            return;
                        }
                        if (responseData != null) {
                            // Each load, refreshes included, replaces the album, and the new value
                            // may be null.
                            album = responseData.getData();
                            // extension and responseId are set before the album reaches
                            // PlaybackTracker, so the tracker sees them.
                            if (album != null) {
                                album.isExtension = extension;
                                album.responseId = responseId;
                                PlaybackTracker.getInstance().setCurrentAlbum(album);
                            }
                            // On code 9 the off-the-shelf child goes into its own container and no
                            // album child is created; the state is still OK.
                            if (responseData.getCode() == 9) {
                                onPageLoadingCompleted(PageLoadState.OK);
                                final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                                transaction.replace(R.id.off_the_shelf_container, OffTheShelfFragment.newInstance(albumId));
                                transaction.commitAllowingStateLoss();
                            } else {
                                // Code 8 marks the album as offline-hidden, and the regular page
                                // is still shown.
                                if (responseData.getCode() == 8 || responseData.getCode() == 9) {
                                    if (album != null) {
                                        album.setOfflineHidden(true);
                                    }
                                }
                                // With no data, showAlbumPage ends in NO_CONTENT.
                                showAlbumPage();
                            }
                        } else {
                            onPageLoadingCompleted(PageLoadState.NO_CONTENT);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        onPageLoadingCompleted(PageLoadState.NET_ERROR);
                    }
                });
            }
        });
    }

    private void showAlbumPage() {
        if (album != null) {
            onPageLoadingCompleted(PageLoadState.OK);
            // replace swaps out any earlier child on refresh; commitAllowingStateLoss tolerates
            // the callback running after state was saved.
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, createChildFragment());
            transaction.commitAllowingStateLoss();
            // The browse record is keyed by the requested id as a string, not by the fetched
            // album's id.
            BrowseRecordManager.getInstance().recordBrowse(String.valueOf(albumId), businessType, album);
            new TraceBuilder().pageView(37421, "album").addParam("albumType", AlbumPurchaseHelper.getAlbumTypeLabel(album))
                    .addParam("currAlbumId", album.getId() + "").addParam("currAlbumName", album.getAlbumTitle())
                    .addParam("currPage", "album").send();
        } else {
            onPageLoadingCompleted(PageLoadState.NO_CONTENT);
        }
    }

    /**
     * Returns the before-sale page only when all four conditions hold: the album is paid; its
     * price type is neither 1 nor 5; it is not a VIP-exclusive or VIP-free album viewed by an
     * isVip2 user; and it is not an authorized album of price type 2 or 6. For example, a paid
     * album of type 2 that is authorized goes to the after-sale page, while a paid, unauthorized
     * type-3 album viewed by a non-VIP goes to the before-sale page. album must be non-null, as
     * showAlbumPage checks first.
     */
    private BaseFragment2 createChildFragment() {
        if (album.isPaid()
                && album.getPriceType() != 1 && album.getPriceType() != 5
                && !((album.isVipExclusive() || album.isVipFree()) && LoginManager.isVip2())
                && !((album.getPriceType() == 2 || album.getPriceType() == 6) && album.isAuthorized())
        ) {
            return AlbumBeforeSaleFragment.newInstance(albumId, album, businessType);
        } else {
            return AlbumAfterSaleFragment.newInstance(albumId, album, businessType);
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_album;
    }

    @Override
    public int getContainerId() {
        return R.id.framework_vg_title_bar;
    }

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh reruns loadData in full, including LOADING and the 200 ms delay.
            if (canUpdateUi()) {
                loadData();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);
        // The album may still be null here, so the id and name fall back to empty strings.
        new TraceBuilder().pageView(37422, "album").addParam("albumType", AlbumPurchaseHelper.getAlbumTypeLabel(album))
                .addParam("currAlbumId", album != null ? (album.getId() + "") : "")
                .addParam("currAlbumName", album != null ? album.getAlbumTitle() : "")
                .addParam("currPage", "album").send();
    }

}
