/*
 * Feeds a list of Album items to rows of two kinds: a regular album row and, for albums that carry
 * an iNativeAd, a native ad row. getConvertViewId and buildHolder both branch on getItemViewType,
 * so the layout and holder class chosen for a position always agree, and bindItem then dispatches
 * on the holder's class. Album rows show cover, badges, intro and counts, plus the live playback
 * state read from PlayerControl2 and XmPlayerManager; their play button either toggles playback or
 * starts the album and writes a browse record. Ad rows show the ad's title and cover, embed a
 * muted video view for video ads, and register the container with the ad object. The caller-set
 * fields restricted and sourceType only change what the play button does.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.XmVideoOption;
import com.ximalaya.ting.android.miyataopensdk.BrowseRecordManager;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends HolderAdapter {

    /**
     * Only the value 3 changes behaviour: starting a different album records the browse with type
     * 4 instead of 0. Read when the button is clicked, not when the row is bound.
     */
    public int sourceType;

    /**
     * Selects which warning toast an offline-visible album shows on a play click. The click lambda
     * reads the field when it runs, so a later change applies to rows that are already bound.
     */
    private boolean restricted;
    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public AlbumListAdapter(Context context, List list) {
        super(context, list);
    }


    /**
     * Returns 2 for an album carrying a native ad and 1 otherwise. It dereferences the entry
     * directly, so every entry in listData must be non-null.
     */
    @Override
    public int getItemViewType(int position) {
        if (((Album) listData.get(position)).iNativeAd != null) {
            return 2;
        }

        return 1;
    }

    /**
     * Row clicks are forwarded to onItemClick with the item cast to Album, so every list entry
     * must be an Album.
     */
    @Override
    public void onClick(View v, Object item, int position, ViewHolder2 holder) {
        onItemClick(v, (Album) item, position, holder);
    }

    @Override
    public void bindViewDatas(ViewHolder2 holder, Object model, int position) {
        bindItem(holder, (Album) model, position);
    }

    /**
     * Type 1 maps to the album row layout; any other type maps to the ad layout.
     */
    @Override
    public int getConvertViewId(int position) {
        if (getItemViewType(position) == 1) {
            return R.layout.layout_album_list_item;
        }
        return R.layout.layout_feed_ad_item;
    }

    @Override
    public ViewHolder2 buildHolder(View convertView, int position) {
        if (getItemViewType(position) == 1) {
            return new AlbumListHolder(convertView);
        }
        return new AdViewHolder(convertView);
    }

    /**
     * Empty hook; a subclass overrides it to react to row clicks.
     */
    public void onItemClick(View view, Album model, int position, ViewHolder2 holder) {
    }


    public void bindItem(ViewHolder2 holder, final Album t, final int position) {
        // The album is read from listData at position; a null entry binds nothing and leaves the
        // recycled view as it was.
        final Album album = (Album) listData.get(position);
        if (album == null) {
            return;
        }
        if (holder instanceof AlbumListHolder) {
            AlbumListHolder albumListHolder = ((AlbumListHolder) holder);
            AlbumPurchaseHelper.setPaidBadge(albumListHolder.albumTag, album);
            albumListHolder.finishedTag.setVisibility(album.isFinishedForSite()?View.VISIBLE:View.GONE);
            ImageLoader.getInstance(context).loadImage(((AlbumListHolder) holder).coverImage, album.getValidCover(), R.drawable.host_default_album);
            albumListHolder.titleView.setText(album.getAlbumTitle());
            // TextUtils.isEmpty covers both null and "", so either one falls back to getShortInto.
            if (!TextUtils.isEmpty(album.getInShortIntro())) {
                albumListHolder.infoView.setText(album.getInShortIntro());
            } else {
                albumListHolder.infoView.setText(album.getShortInto());
            }

            // For the album the player currently holds, the extension tag is replaced by the
            // playing icon and tip. The button and icon images then follow isPlaying: paused shows
            // a static frame, playing shows the animated drawable.
            if (PlayerControl2.isCurrentAlbum(context, album.getId())) {
                albumListHolder.playingIcon.setVisibility(View.VISIBLE);
                albumListHolder.playingTip.setVisibility(View.VISIBLE);
                albumListHolder.extensionTag.setVisibility(View.GONE);
                if (!XmPlayerManager.getInstance(context).isPlaying()) {
                    albumListHolder.playButton.setImageResource(R.drawable.framework_ic_album_list_pause);
                    albumListHolder.playingIcon.setImageResource(R.drawable.framework_play_flag_wave_01);
                } else {
                    albumListHolder.playButton.setImageResource(R.drawable.framework_ic_album_list_play);
                    albumListHolder.playingIcon.setImageResource(R.drawable.framework_anim_play_flag);

                    // start is posted to the icon's message queue so it runs after this bind
                    // returns. The isRunning check keeps a rebind from restarting an animation
                    // that is already running.
                    if (albumListHolder.playingIcon.getDrawable() instanceof AnimationDrawable) {
                        final AnimationDrawable animation = (AnimationDrawable) albumListHolder.playingIcon.getDrawable();
                        albumListHolder.playingIcon.post(new Runnable() {
                            @Override
                            public void run() {
                                if (animation != null && !animation.isRunning()) {
                                    animation.start();
                                }
                            }
                        });
                    }
                }
            } else {
                albumListHolder.playingIcon.setVisibility(View.GONE);
                albumListHolder.playingTip.setVisibility(View.GONE);
                // The extension tag is shown only outside the current album, where it does not
                // compete with the playing tip.
                albumListHolder.extensionTag.setVisibility(album.isExtension?View.VISIBLE:View.GONE);
                albumListHolder.playButton.setImageResource(R.drawable.framework_ic_album_list_pause);
                albumListHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.framework_color_333333));
            }
            albumListHolder.playCountView.setText(FormatUtils.formatCount(album.getPlayCount()));
            // A count of 0 uses INVISIBLE, not GONE, so the row keeps its layout width.
            if (album.getTotalTrackCount() != 0) {
                albumListHolder.trackCountView.setVisibility(View.VISIBLE);
                albumListHolder.trackCountView.setText(FormatUtils.formatCount(album.getTotalTrackCount()) + "集");
            } else {
                albumListHolder.trackCountView.setVisibility(View.INVISIBLE);
            }
            // A new listener is set on every bind and captures this bind's album, so a recycled
            // view never plays the album it showed earlier.
            albumListHolder.playButton.setOnClickListener(v -> {
                // Offline-visible albums stop here with a warning, before any playback call.
                if (album.isOfflineVisible()) {
                    if (restricted) {
                        ToastUtil.showWarn("该专辑当前已无法收听，可登录喜马拉雅App联系客服沟通权益退款");
                    } else {
                        ToastUtil.showWarn("该专辑暂时无法收听，先收听其他精彩内容吧");
                    }
                    return;
                }
                // The current-album check is repeated at click time because playback may have
                // changed since binding. The same album toggles play and pause. Any other album
                // starts through playAlbumDefault and records a browse, for example album 42 with
                // sourceType 3 is recorded as ("42", 4).
                if (PlayerControl2.isCurrentAlbum(context, album.getId())) {
                    PlayerControl2.togglePlayback(context);
                } else {
                    PlayerControl2.playAlbumDefault(context, album, false);
                    if (sourceType == 3) {
                        BrowseRecordManager.getInstance().recordBrowse(String.valueOf(album.getId()), 4, album);
                    } else {
                        BrowseRecordManager.getInstance().recordBrowse(String.valueOf(album.getId()), 0, album);
                    }
                }
            });

        } else {
            // The cast holds because buildHolder creates an AdViewHolder for every non-1 view
            // type.
            AdViewHolder adViewHolder = ((AdViewHolder) holder);
            INativeAd feedAd = album.iNativeAd;
            if (feedAd == null) {
                adViewHolder.adContainer.setVisibility(View.GONE);
            } else {
                adViewHolder.adContainer.setVisibility(View.VISIBLE);
                adViewHolder.adTitle.setText(feedAd.getTitle());
                ImageLoader.getInstance(context).loadImage(adViewHolder.adImage, feedAd.getCover(), -1);

                // image mode 3 marks a video ad
                boolean isVideo = feedAd.getImageMode() == 3;
                // Clearing first keeps a recycled row from showing an earlier ad's video. A
                // non-video ad leaves the container empty.
                adViewHolder.videoContainer.removeAllViews();
                if (isVideo) {
                    // The video plays muted and once, without looping, and shows its end state.
                    XmVideoOption option = XmVideoOption.VideoOptionBuilder.newBuilder()
                            .playMute(true)
                            .playLooper(false)
                            .showEnd(true).build();
                    // A null view from the ad is skipped, which leaves the video area empty.
                    View adView = feedAd.getAdView(context, option);
                    if (adView != null) {
                        adViewHolder.videoContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }

                // A 100 by 40 FrameLayout parameter set, in pixels and anchored top-right, is
                // passed to bindAdToView together with a one-element list holding the container.
                // The interaction callbacks are empty, so ad events cause no change in this
                // adapter.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 40);
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                feedAd.bindAdToView(adViewHolder.adContainer, new ArrayList<View>() {
                    {
                        add(adViewHolder.adContainer);
                    }
                }, params, new INativeAd.IAdInteractionListener() {
                    @Override
                    public void onAdShow(INativeAd report) {

                    }

                    @Override
                    public void onAdClicked(View view, INativeAd feedAd, boolean isAd) {

                    }

                    @Override
                    public void onADStatusChanged(INativeAd data) {

                    }
                });
            }
        }
    }

    /**
     * Resolves every view of the album row layout once, so each bind reuses the same references.
     */
    protected static class AlbumListHolder extends ViewHolder2 {
        final RoundImageView coverImage;
        final TextView finishedTag;
        final TextView albumTag;
        final TextView titleView;
        final ImageView playingIcon;
        final TextView playingTip;
        final TextView extensionTag;
        final ImageView playButton;
        final TextView infoView;
        final TextView playCountView;
        final TextView trackCountView;
        final View itemView;

        public AlbumListHolder(View convertView) {
            coverImage = convertView.findViewById(R.id.framework_iv_play_album_cover);
            finishedTag = convertView.findViewById(R.id.main_finish_tv);
            albumTag = convertView.findViewById(R.id.main_item_album_tag);
            titleView = convertView.findViewById(R.id.framework_tv_play_album_name);
            playingIcon = convertView.findViewById(R.id.framework_tv_play_album_playing_iv);
            playingTip = convertView.findViewById(R.id.framework_tv_play_album_playing_tip);
            extensionTag = convertView.findViewById(R.id.tv_extension_tg);
            playButton = convertView.findViewById(R.id.framework_tv_play_album_play_iv);
            infoView = convertView.findViewById(R.id.framework_tv_play_album_info);
            playCountView = convertView.findViewById(R.id.framework_tv_play_album_play_count);
            trackCountView = convertView.findViewById(R.id.framework_tv_play_album_track_count);
            itemView = convertView;
        }
    }

    /**
     * The row's root view must itself be a FrameLayout, or the constructor's cast throws
     * ClassCastException.
     */
    protected static class AdViewHolder extends ViewHolder2 {

        FrameLayout adContainer;
        ImageView adImage;
        TextView adTitle;
        ViewGroup videoContainer;

        AdViewHolder(View convertView) {
            adContainer = (FrameLayout) convertView;
            adImage = convertView.findViewById(R.id.image);
            adTitle = convertView.findViewById(R.id.title);
            videoContainer = convertView.findViewById(R.id.main_video_view);
        }
    }
}
