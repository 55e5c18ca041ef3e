/*
 * Binds Album search results into rows built from layout_serch_result_item and routes taps on each
 * row. bindAlbum fills the SearchAlbumViewHolder fields and makes the play button show whether the
 * album is the one now playing. It also registers both the play button and the whole row with
 * HolderAdapter's click handling. The base class then calls onClick, which forwards to
 * onPlayClick. onPlayClick tells the two targets apart by view id: the play button toggles
 * playback and opens the album page, the row only opens the page, and each sends its own click
 * trace event.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.trace2.TraceBuilder;

import java.util.List;

/**
 * 音频列表Adapter：用于搜索结果页Album展示
 */
public class SearchAlbumAdapter extends HolderAdapter {

    /**
     * The list is expected to hold Album items; bindViewDatas and onClick cast each item to Album
     * without a check, so any other element type throws ClassCastException.
     */
    public SearchAlbumAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void bindViewDatas(ViewHolder2 holder, Object item, int position) {
        Album album = (Album) item;
        bindAlbum(holder, album, position);
    }

    @Override
    public void onClick(View v, Object item, int position, ViewHolder2 holder) {
        Album album = (Album) item;
        onPlayClick(v, album, position, holder);
    }

    public void onPlayClick(View view, Album album, int position, ViewHolder2 holder) {
        // When checkRepeatClick returns false the tap is dropped before any other work, so a fast
        // double tap cannot toggle playback twice.
        if (!ClickFilter.getInstance().checkRepeatClick(view)) {
            return;
        }
        if (album == null) return;

        // Only the play button carries this id; a tap on the row container falls through to the
        // else branch.
        if (view.getId() == R.id.framework_tv_play_album_play_iv) {
            // A different album starts from its default track; the album that is already current
            // is paused if playing, otherwise resumed rather than restarted.
            if (!PlayerControl2.isCurrentAlbum(context, album.getId())) {
                PlayerControl2.playAlbumDefault(context, album, true);
            } else if (XmPlayerManager.getInstance(context).isPlaying()) {
                XmPlayerManager.getInstance(context).pause();
            } else {
                PlayerControl2.startPlayback(context);
            }
            AlbumPurchaseHelper.openAlbumPage(album.getId());
            // The status parameter is read after the play, pause or resume call above, so it
            // reflects the player state after the tap, not before it.
            new TraceBuilder().click(37486)
                    .addParam("status", XmPlayerManager.getInstance(context).isPlaying() ? "播放" : "暂停")
                    .addParam("albumId", album.getId() + "")
                    .addParam("currPage", "searchFloatPage")
                    .send();

        } else {
            // A row tap opens the album page without touching playback and is logged under a
            // different event id from the play button.
            AlbumPurchaseHelper.openAlbumPage(album.getId());
            new TraceBuilder().click(37485)
                    .addParam("albumId", album.getId() + "")
                    .addParam("currPage", "searchFloatPage")
                    .send();

        }
    }

    @Override
    public int getConvertViewId(int position) {
        return R.layout.layout_serch_result_item;
    }

    @Override
    public ViewHolder2 buildHolder(View view, int position) {
        return new SearchAlbumViewHolder(view);
    }

    /**
     * A null album returns before any view is touched, so the recycled row keeps whatever it
     * showed from its previous binding.
     */
    public void bindAlbum(ViewHolder2 holder, Album album, int position) {
        if (album == null) return;

        SearchAlbumViewHolder viewHolder = (SearchAlbumViewHolder) holder;
        // 设置专辑标签
        AlbumPurchaseHelper.setPaidBadge(viewHolder.tagText, album);
        // 设置封面
        ImageLoader.getInstance(context).loadImage(viewHolder.coverImage, album.getValidCover(), R.drawable.host_default_album);

        viewHolder.titleText.setText(album.getAlbumTitle());
        viewHolder.playCountText.setText(FormatUtils.formatCount(album.getPlayCount()));

        // A zero track count hides the label with INVISIBLE rather than GONE, so the row keeps its
        // layout space; with 1200 tracks the label reads formatCount(1200) followed by 集.
        if (album.getTotalTrackCount() != 0) {
            viewHolder.trackCountText.setVisibility(View.VISIBLE);
            viewHolder.trackCountText.setText(FormatUtils.formatCount(album.getTotalTrackCount()) + "集");
        } else {
            viewHolder.trackCountText.setVisibility(View.INVISIBLE);
        }

        // Both branches set the icon, colour and text, so every rebind fully resets a recycled
        // button: the album now playing gets the orange 暂停 state and every other album gets the
        // grey 播放 state.
        if (PlayerControl2.isPlayingAlbum(context, album.getId())) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.framework_search_play_icon);
            viewHolder.playButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            viewHolder.playButton.setTextColor(Color.parseColor("#FC603C"));
            viewHolder.playButton.setText("暂停");
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.history_play_icon_big);
            viewHolder.playButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            viewHolder.playButton.setTextColor(Color.parseColor("#5D5D5D"));
            viewHolder.playButton.setText("播放");
        }

        // Both targets go through the same listener path, and onPlayClick separates them by view
        // id.
        setClickListener(viewHolder.playButton, album, position, viewHolder);
        setClickListener(viewHolder.container, album, position, viewHolder);
    }

    /**
     * Looks up the row's child views once per inflated row; container is the row root itself and
     * serves as the second click target.
     */
    static class SearchAlbumViewHolder extends HolderAdapter.ViewHolder2 {
        final RoundImageView coverImage;
        final TextView titleText;
        final TextView playCountText;
        final TextView trackCountText;
        final TextView playButton;
        final TextView tagText;
        final View container;

        public SearchAlbumViewHolder(View view) {
            this.coverImage = view.findViewById(R.id.framework_iv_play_album_cover);
            this.tagText = view.findViewById(R.id.main_item_album_tag);
            this.titleText = view.findViewById(R.id.framework_tv_play_album_name);
            this.playButton = view.findViewById(R.id.framework_tv_play_album_play_iv);
            this.playCountText = view.findViewById(R.id.framework_tv_play_album_play_count);
            this.trackCountText = view.findViewById(R.id.framework_tv_play_album_track_count);
            container = view;
        }
    }
}
