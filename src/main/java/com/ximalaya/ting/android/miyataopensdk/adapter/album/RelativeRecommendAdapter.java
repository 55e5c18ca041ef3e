/*
 * Shows recommended albums in a RecyclerView, followed by one extra footer row. getItemCount
 * reports the album count plus one, and getItemViewType marks the last position as the footer,
 * which gets no data. Each album row shows a paid badge, a cover, either a play count or a
 * same-anchor label, a title indented for finished albums, and an extension tag. Tapping a row
 * opens the album page and sends a click event that also describes currentAlbum. setAnchorUid and
 * setCurrentAlbum only store values read at bind or click time, while setAlbums replaces the list
 * and refreshes it.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.album;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.trace2.TraceBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关推荐专辑适配器
 *
 */
public class RelativeRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The context comes from the SDK's application context, so inflation does not use the parent
     * view's context.
     */
    private Context context;
    private List<Album> albums = new ArrayList<>();
    /**
     * 0 means no anchor; while it is 0, the same-anchor label cannot appear, because the bind
     * check also requires a nonzero value.
     */
    private long anchorUid = 0;
    private int coverWidth;
    /**
     * This first-line indent, in pixels from 30dp, is applied to the titles of finished albums.
     */
    private int textIndent;
    private Album currentAlbum;

    public RelativeRecommendAdapter() {
        context = XmUISdk.getInstance().getAppContext();
        coverWidth = DisplayUtil.dp2px(context, 103.0F);
        textIndent = DisplayUtil.dp2px(context, 30.0F);
    }

    public void setAnchorUid(long anchorUid) {
        this.anchorUid = anchorUid;
    }

    /**
     * A null argument keeps the current list. Otherwise the elements are copied into the adapter's
     * own list, so later changes to the caller's list do not show up until setAlbums is called
     * again.
     */
    public void setAlbums(List<Album> albums) {
        if (albums == null) return;

        if (this.albums == null) {
            this.albums = new ArrayList<>();
        }
        this.albums.clear();
        this.albums.addAll(albums);
        this.notifyDataSetChanged();
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setCurrentAlbum(Album currentAlbum) {
        this.currentAlbum = currentAlbum;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final View container;
        final ImageView coverImage;
        final TextView playNumText;
        final TextView sampleText;
        final TextView titleText;
        final TextView extensionTag;
        final TextView tagText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.tagText = itemView.findViewById(R.id.main_item_album_tag);
            this.sampleText = itemView.findViewById(R.id.main_sample_tv);
            this.extensionTag = itemView.findViewById(R.id.tv_extension_tg);
            this.playNumText = itemView.findViewById(R.id.main_tv_album_play_num);
            this.coverImage = itemView.findViewById(R.id.main_iv_album_cover);
            this.titleText = itemView.findViewById(R.id.main_tv_album_title);
            this.container = itemView.findViewById(R.id.main_tv_album_container);
        }
    }

    /**
     * These view type constants are compared in onCreateViewHolder and onBindViewHolder;
     * getItemViewType returns one of them for each position.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_FOOTER = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.main_layout_all_page_powered_by, parent, false);
            return new FooterViewHolder(view);

        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.framework_item_album_relative_recommend, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions at or beyond albums.size(), which include the footer, return here, so the
        // footer is never bound to album data.
        if (albums == null || albums.size() <= holder.getAdapterPosition()) return;

        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }

        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        Album album = albums.get(viewHolder.getAdapterPosition());

        // 专辑类型
        AlbumPurchaseHelper.setPaidBadge(viewHolder.tagText, album);
        // 封面
        ImageLoader.getInstance(context).loadImage(viewHolder.coverImage, album.getValidCover(), R.drawable.host_default_album_145);
        // 播放数/相同主播
        if (anchorUid == album.getUid() && anchorUid != 0) {
            // For a same-anchor album the play icon is removed and the label replaces the count;
            // other rows put the icon back, because rows are recycled.
            viewHolder.playNumText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.playNumText.setText("相同主播");

        } else {
            viewHolder.playNumText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.framework_icon_play_relative_recomment, 0, 0, 0);
            viewHolder.playNumText.setText(FormatUtils.formatCount(album.getPlayCount()));
        }

        // 标题
        SpannableString titleSpan = new SpannableString(album.getAlbumTitle());
        // 完结专辑显示标签，标题首行缩进
        if (album.isFinishedForSite()) {
            viewHolder.sampleText.setVisibility(View.VISIBLE);
            // The span indents only the first line by textIndent (the rest use 0) and covers the
            // whole title.
            LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(textIndent, 0);
            titleSpan.setSpan(leadingMarginSpan, 0, titleSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        } else {
            viewHolder.sampleText.setVisibility(View.GONE);
        }

        // isExtension toggles the extension tag in both directions, so a recycled row cannot keep
        // a stale tag.
        viewHolder.extensionTag.setVisibility(album.isExtension ? View.VISIBLE : View.GONE);
        viewHolder.titleText.setText(titleSpan);

        // The lambda captures this album and the bind-time position; the trace reports position +
        // 1, so the first card is 1. Without a currentAlbum it sends id -1 and an empty name.
        viewHolder.container.setOnClickListener( view -> {
            AlbumPurchaseHelper.openAlbumPage(album.getId(), album.isExtension, album.responseId);
            // 点击埋点
            new TraceBuilder()
                    .click(37436)
                    .addParam("albumId", "" + album.getId())
                    .addParam("position", "" + (position + 1))
                    .addParam("currPage", "album")
                    .addParam("currAlbumId", currentAlbum != null ? ("" + currentAlbum.getId()) : "-1")
                    .addParam("currAlbumName", currentAlbum != null ? currentAlbum.getAlbumTitle() : "")
                    .addParam("albumType", AlbumPurchaseHelper.getAlbumTypeLabel(currentAlbum))
                    .send();
        });
    }

    @Override
    public int getItemViewType(int position) {
        // An empty album list leaves only the footer, which then sits at position 0.
        if (getItemCount() == 1) {
            return TYPE_FOOTER;
        }

        // The footer is the position just past the last album: with 3 albums, positions 0–2 are
        // items and 3 is the footer.
        if (position == albums.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list still yields one row, the footer.
        return albums != null ? albums.size()+1 : 1;
    }
}
