/*
 * Binds rows of an album's track list and routes taps on them. bindViewDatas hands each row to
 * bindTrackData. That method picks one of four sample or lock states, which sets the title's
 * leading indent. It then colours the currently playing track and fills the right-hand slot with
 * an unlock prompt, a price or the played progress. onClick goes to handleTrackClick, which reads
 * the price icon's visibility from that binding to choose between buying and playing, so a row
 * must be bound before its clicks mean anything.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.album;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.PlaybackTracker;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.UrgeAd;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CommonUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

/**
 * 详情页音频列表数据适配器
 */
public class AlbumTrackAdapter extends BaseTrackAdapter {
    /**
     * Set only in the constructor, and only when the ad manager holds a second Sigmob ad;
     * otherwise it stays null.
     */
    UrgeAd urgeAd;

    public AlbumTrackAdapter(Context context) {
        // The base adapter gets null as its initial list, so rows exist only once data is supplied
        // later.
        super(context, null);
        if (AdManager.getInstance(this.context).getSigmobAd2() != null) {
            urgeAd = AdManager.getInstance(this.context).getSigmobAd2().getUrgeAd();
        }
    }

    /**
     * Returns without touching the holder when the track is null or the holder is of another type,
     * so such a row keeps whatever it showed before.
     */
    public void bindTrackData(HolderAdapter.ViewHolder2 viewHolder, Track track, int position) {
        if (null == track) {
            return;
        }
        if (!(viewHolder instanceof TrackViewHolder)) {
            return;
        }

        TrackViewHolder holder = (TrackViewHolder) viewHolder;
        // A span cannot be placed on a plain String, so the title is wrapped here; each branch
        // below indents it by a fixed dp width to leave room for the marker in front of it.
        SpannableString spannableString = new SpannableString(track.getTrackTitle());

        // 是否显示试听标签
        boolean showSampleTag = false;

        // Paid, not free, not bought, with no sample and no audition: only the small icon shows,
        // so the title indent is 20dp.
        if (track.isPaid() && !track.isFree() && !track.isAuthorized() && (!track.isHasSample()) && !track.isAudition()) {
            showSampleTag = false;
            holder.sampleIcon.setVisibility(View.VISIBLE);
            holder.sampleText.setVisibility(View.GONE);
            spannableString.setSpan(new LeadingMarginSpan.Standard(DisplayUtil.dp2px(context, 20.0f), 0), 0,
                    spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (track.isPaid() && track.isFree()) {
            showSampleTag = true;
            holder.sampleIcon.setVisibility(View.GONE);
            holder.sampleText.setVisibility(View.VISIBLE);
            holder.sampleText.setText("整条试听");
            spannableString.setSpan(new LeadingMarginSpan.Standard(DisplayUtil.dp2px(context, 55.0f), 0), 0,
                    spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (track.isPaid() && !track.isAuthorized()) {
            showSampleTag = true;
            holder.sampleIcon.setVisibility(View.GONE);
            holder.sampleText.setVisibility(View.VISIBLE);
            holder.sampleText.setText(String.format("试听前%d秒", track.getSampleDuration()));
            spannableString.setSpan(new LeadingMarginSpan.Standard(DisplayUtil.dp2px(context, 70.0f), 0), 0,
                    spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            // Free or bought tracks show no marker and get no span, so the title starts flush.
            holder.sampleIcon.setVisibility(View.GONE);
            holder.sampleText.setVisibility(View.GONE);
        }

        holder.titleText.setText(spannableString);
        // The order number is turned into a String, because setText(int) would treat it as a
        // resource id.
        holder.orderNoText.setText(track.getOrderNum() + "");

        // The current track is highlighted and its icon is selected only while the player is
        // running; the else branch resets both because holders are reused for other tracks.
        if (PlayerControl2.getCurrentTrackId(context) == track.getDataId()) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.framework_color_f86442));
            holder.playStateIcon.setSelected(XmPlayerManager.getInstance(context).isPlaying());
        } else {
            holder.playStateIcon.setSelected(false);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.framework_color_111111));
        }
        holder.playCountText.setText(FormatUtils.formatCount(track.getPlayCount()));

        // 是否显示付费标签
        boolean isAlbumPay = track.getPriceTypeEnum() == 1 || track.getPriceTypeEnum() == 5;
        // The watch-ad lock wins over price and progress; INVISIBLE rather than GONE keeps the
        // hidden icons' space so the row layout does not shift.
        if (track.needWatchAd()) {
            // 点击解锁逻辑
            holder.progressText.setVisibility(View.VISIBLE);
            holder.progressText.setTextColor(context.getResources().getColor(R.color.framework_color_fc603c));
            holder.progressText.setText("点击解锁");
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.playStateIcon.setVisibility(View.INVISIBLE);
            holder.priceIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.INVISIBLE);
            // 未付费的声音显示价格和价格icon,播放进度隐藏， 付费按钮不显示
            if (!showSampleTag && isAlbumPay && !track.isAuthorized()) {
                holder.progressText.setTextColor(context.getResources().getColor(R.color.framework_color_fc603c));
                holder.progressText.setText("￥" + track.getPrice());
                holder.priceIcon.setVisibility(View.VISIBLE);
                holder.progressText.setVisibility(View.VISIBLE);
                holder.playStateIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.priceIcon.setVisibility(View.GONE);
                holder.playStateIcon.setVisibility(View.VISIBLE);
                // 已付费的显示播放进度
                String progress = CommonUtils.getPlayedProgressText(XmPlayerManager
                        .getInstance(context)
                        .getHistoryPos(track.getDataId()), track
                        .getDuration());
                if (!TextUtils.isEmpty(progress)) {
                    if (progress.equals("已播完")) {
                        holder.progressText.setTextColor(context.getResources().getColor(R.color.framework_color_999999));
                    } else {
                        holder.progressText.setTextColor(context.getResources().getColor(R.color.framework_color_fc603c));
                    }
                    holder.progressText.setText(progress);
                    holder.progressText.setVisibility(View.VISIBLE);
                } else {
                    holder.progressText.setVisibility(View.GONE);
                }
            }
        }
        // The update time is shown to month precision, followed by the suffix.
        holder.updateTimeText.setText(FormatUtils.formatDateWithPattern(track.getUpdatedAt(), "yyyy-MM") + "更新");
        // All five views get the same listener; handleTrackClick below reacts only to the
        // click_area id.
        setClickListener(holder.lockIcon, track, position, viewHolder);
        setClickListener(holder.progressText, track, position, viewHolder);
        setClickListener(holder.playStateIcon, track, position, viewHolder);
        setClickListener(holder.priceIcon, track, position, viewHolder);
        setClickListener(holder.clickArea, track, position, viewHolder);
    }

    /**
     * The holder is cast without a type check, so it must be a TrackViewHolder built by
     * buildHolder.
     */
    public void handleTrackClick(View v, Track track, int position, HolderAdapter.ViewHolder2 viewHolder) {
        int viewId = v.getId();
        TrackViewHolder holder = (TrackViewHolder) viewHolder;
        if (viewId == R.id.click_area) {
            PlayingSoundInfo currentSoundInfo = PlayingSoundInfo.trackToSoundInfo(track);
            // The price icon is visible only when bindTrackData took the unpaid-price path, so
            // that binding decides whether a tap buys or plays.
            if (holder.priceIcon.getVisibility() == View.VISIBLE) {
                // 阻止试播弹窗
                PlaybackTracker.getInstance().setSuppressAudition(true);

                // 付费
                v.setTag(currentSoundInfo);
                AlbumPurchaseHelper.handleBuyAction(v, 1);
            } else {
                playTrack(track, false, currentSoundInfo.copyRightStatus, v);
            }
        }
    }

    @Override
    public int getConvertViewId(int position) {
        return R.layout.framework_item_album_track_view;
    }

    @Override
    public HolderAdapter.ViewHolder2 buildHolder(final View convertView, int position) {
        return new TrackViewHolder(convertView);
    }


    @Override
    public void bindViewDatas(HolderAdapter.ViewHolder2 holder, Track object, int position) {
        bindTrackData(holder, object, position);
    }

    @Override
    public void onClick(View v, Track object, int position, HolderAdapter.ViewHolder2 viewHolder) {
        handleTrackClick(v, object, position, viewHolder);
    }

    /**
     * Looks up every child view once per inflated row, so binding does no further view lookups.
     */
    public static class TrackViewHolder extends HolderAdapter.ViewHolder2 {
        View itemView;
        TextView orderNoText;
        TextView sampleText;
        ImageView sampleIcon;
        TextView titleText;
        TextView playCountText;
        TextView progressText;
        TextView updateTimeText;
        ImageView playStateIcon;
        ImageView priceIcon;
        View clickArea;
        ImageView lockIcon;

        public TrackViewHolder(View convertView) {
            this.itemView = convertView;
            clickArea = this.itemView.findViewById(R.id.click_area);
            orderNoText = (TextView) this.itemView.findViewById(R.id.elderly_tv_order_no);
            sampleText = (TextView) this.itemView.findViewById(R.id.framework_sample_tv);
            sampleIcon = (ImageView) this.itemView.findViewById(R.id.framework_sample_iv);
            titleText = (TextView) this.itemView.findViewById(R.id.elderly_sound_name);
            playCountText = (TextView) this.itemView.findViewById(R.id.elderly_tv_play_count);
            progressText = (TextView) this.itemView.findViewById(R.id.elderly_play_progress_tv);
            updateTimeText = (TextView) this.itemView.findViewById(R.id.elderly_tv_update_time);
            playStateIcon = (ImageView) this.itemView.findViewById(R.id.elderly_play_state_iv);
            priceIcon = (ImageView) this.itemView.findViewById(R.id.framework_price_iv);
            lockIcon = (ImageView) this.itemView.findViewById(R.id.track_lock_iv);
        }
    }
}
