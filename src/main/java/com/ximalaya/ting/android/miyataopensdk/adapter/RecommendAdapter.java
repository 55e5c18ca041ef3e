/*
 * Shows recommended albums in a RecyclerView, one row layout per album, drawn from a private list
 * that setAlbums replaces wholesale. Each row binds cover, title, counts, extension tag and a
 * collect button, whose visibility depends on the SDK config. Clicking a row opens the album page.
 * Clicking the collect button asks AlbumCollectManager for the opposite of the state captured at
 * bind time, writes the result back into that Album and redraws every row. Both clicks send a
 * trace event only when the fragment is set; that fragment is cast to PlayFragment, so it must be
 * one, and it must return play info.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.PlayFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCollectManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.trace2.TraceBuilder;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Album> albums;
    private BaseFragment2 fragment;
    private int coverSizePx;

    public RecommendAdapter(BaseFragment2 fragment) {
        this.albums = new ArrayList<>();
        // Uses the SDK's application context rather than the fragment's, so inflation and image
        // loading do not depend on an attached fragment.
        context = XmUISdk.getInstance().getAppContext();
        coverSizePx = DisplayUtil.dp2px(context, 54f);
        this.fragment = fragment;
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the entries are copied into
     * the adapter's own list and every row is redrawn.
     */
    public void setAlbums(List<Album> data) {
        if (data == null) return;
        if (albums == null) {
            albums = new ArrayList<>();
        }
        albums.clear();
        albums.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; changing it directly bypasses
     * notifyDataSetChanged.
     */
    public List<Album> getAlbums() {
        return albums;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbumItem((RecommendAlbumHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumHolder(parent, viewType);
    }


    /**
     * viewType is ignored; every row inflates the same album layout.
     */
    public RecommendAlbumHolder createAlbumHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(com.ximalaya.ting.android.miyataopensdk.R.layout.layout_album_item, parent, false);
        return new RecommendAlbumHolder(convertView);
    }

    public void bindAlbumItem(RecommendAlbumHolder oHolder, final int position) {
        // Positions beyond the list bind nothing.
        if (albums != null && albums.size() > position) {
            // The collect button is only ever made VISIBLE here; without the config flag it keeps
            // whatever visibility the layout or an earlier bind gave it.
            if (XmUISdk.getConfigModel() != null && XmUISdk.getConfigModel().hasPm()) {
                oHolder.subscribeView.setVisibility(View.VISIBLE);
            }
            Album album = albums.get(position);
            // The state is captured once per bind. Both the label and the requested toggle use
            // this value until the next rebind.
            final boolean subscribe = album.isHasSubscribed();

            oHolder.subscribeView.setText(subscribe ? "已收藏" : "收藏");

            oHolder.subscribeView.setCompoundDrawablesWithIntrinsicBounds(subscribe?R.drawable.framework_icon_subscribe:R.drawable.framework_icon_un_subscribe, 0, 0, 0);

            oHolder.nameView.setText(album.getAlbumTitle());
            if (album.getTotalTrackCount() != 0) {
                oHolder.trackCountView.setVisibility(View.VISIBLE);
                oHolder.trackCountView.setText(album.getTotalTrackCount() + "集");
            } else {
                oHolder.trackCountView.setVisibility(View.INVISIBLE);
            }
            oHolder.trackCountView.setVisibility(album.getTotalTrackCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            oHolder.playCountView.setText(FormatUtils.formatCount(album.getPlayCount()));
            // The bound album is stored on the container under the framework_container key.
            oHolder.containerView.setTag(R.id.framework_container, album);
            ImageLoader.getInstance(context).loadImage(oHolder.coverView, album.getValidCover(), R.drawable.framework_default_album);
            // The album page always opens. The trace event is sent only when a fragment was given
            // and getPlayingSoundInfo() returns play info.
            oHolder.containerView.setOnClickListener(v -> {
                AlbumPurchaseHelper.openAlbumPage(album.getId(), album.isExtension, album.responseId);
                if (fragment != null) {
                    PlayingSoundInfo playingSoundInfo = ((PlayFragment) fragment).getPlayingSoundInfo();
                    if (playingSoundInfo != null) {
                        Track track = PlayingSoundInfo.trackInfo2Track(playingSoundInfo);
                        new TraceBuilder().click(37452)
                                .addParam("albumId", "" + album.getId())
                                .addParam("albumTitle", album.getAlbumTitle())
                                .addParam("currPage", "soundPlayPage")
                                .addParam("currTrackName", playingSoundInfo.title)
                                .addParam("albumType", AlbumPurchaseHelper.getTrackTypeLabel(track).equals("整条试听")?"免费":AlbumPurchaseHelper.getTrackTypeLabel(track))
                                .addParam("trackType", AlbumPurchaseHelper.getTrackTypeLabel(track))
                                .addParam("currTrackId", "" + playingSoundInfo.trackId)
                                .addParam("currAlbumId", "" + playingSoundInfo.albumId)
                                .addParam("currAlbumName",playingSoundInfo.albumTitle)
                                .send();
                    }
                }
            });
            oHolder.subscribeView.setOnClickListener(v -> {
                // A logged-out user gets clearLogin and no collect request.
                if (!LoginManager.isLoggedIn()) {
                    LoginManager.clearLogin();
                    return;
                }
                // Requests the opposite of the bound state, for example subscribe false asks to
                // collect.
                AlbumCollectManager.toggleCollect(fragment, !subscribe, album.getId(), new AlbumCollectManager.CollectCallback() {
                    @Override
                    public void onCollectSuccess(boolean hasSubscribed, boolean isSubscribed) {
                        if (context == null) return;
                        // The new state is written back to the album captured at bind time. The
                        // full redraw then rebinds the label and icon from it.
                        album.setHasSubscribed(isSubscribed);
                        // The success toast appears only on a change from uncollected to
                        // collected, not when removing or when the album was already collected.
                        if (isSubscribed && !hasSubscribed) {
                            ToastUtil.showError("收藏成功 可在“我的-收藏”查看");
                        }
                        // A full redraw rebinds every row, so this row's label, icon and captured
                        // subscribe value all come from the updated album.
                        notifyDataSetChanged();
                        if (fragment != null) {
                            PlayingSoundInfo playingSoundInfo = ((PlayFragment) fragment).getPlayingSoundInfo();
                            if (playingSoundInfo != null) {
                                Track track = PlayingSoundInfo.trackInfo2Track(playingSoundInfo);
                                new TraceBuilder().click(37451)
                                        .addParam("albumId", "" + album.getId())
                                        .addParam("albumTitle", album.getAlbumTitle())
                                        .addParam("status", isSubscribed?"收藏":"取消收藏")
                                        .addParam("currPage", "soundPlayPage")
                                        .addParam("currTrackName", playingSoundInfo.title)
                                        .addParam("albumType", AlbumPurchaseHelper.getTrackTypeLabel(track).equals("整条试听")?"免费":AlbumPurchaseHelper.getTrackTypeLabel(track))
                                        .addParam("trackType", AlbumPurchaseHelper.getTrackTypeLabel(track))
                                        .addParam("currTrackId", "" + playingSoundInfo.trackId)
                                        .addParam("currAlbumId", "" + playingSoundInfo.albumId)
                                        .addParam("currAlbumName",playingSoundInfo.albumTitle)
                                        .send();
                            }
                        }
                    }

                    @Override
                    public void onCollectFailed(String error) {
                        // Nothing is shown once the context is gone.
                        if (context == null) {
                            return;
                        }
                        // The error text from the server is shown when present, otherwise a
                        // default failure message.
                        ToastUtil.showWarn(TextUtils.isEmpty(error) ? "收藏失败！" : error);
                    }
                });
            });
            oHolder.extensionView.setVisibility(album.isExtension ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Looks up the row's views once; view IDs come from the same layout that createAlbumHolder
     * inflates.
     */
    static class RecommendAlbumHolder extends RecyclerView.ViewHolder {
        final TextView subscribeView;
        final TextView playCountView;
        final TextView trackCountView;
        final ImageView coverView;
        final TextView nameView;
        final TextView extensionView;
        final View containerView;

        public RecommendAlbumHolder(View convertView) {
            super(convertView);
            subscribeView = convertView.findViewById(com.ximalaya.ting.android.miyataopensdk.R.id.framework_tv_play_album_subscribe);
            playCountView = convertView.findViewById(com.ximalaya.ting.android.miyataopensdk.R.id.framework_tv_play_album_play_count);
            trackCountView = convertView.findViewById(com.ximalaya.ting.android.miyataopensdk.R.id.framework_tv_play_album_track_count);
            coverView = convertView.findViewById(com.ximalaya.ting.android.miyataopensdk.R.id.framework_iv_play_album_cover);
            nameView = convertView.findViewById(com.ximalaya.ting.android.miyataopensdk.R.id.framework_tv_play_album_name);
            extensionView = convertView.findViewById(R.id.tv_extension_tg);
            containerView = convertView.findViewById(R.id.framework_container);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return albums == null ? 0 : albums.size();
    }
}
