/*
 * Decides, for the sound the play fragment currently holds, whether to show a VIP/purchase prompt,
 * an audition prompt, a toast or nothing. The two prompt layouts are inflated from their ViewStubs
 * only when first needed. refresh handles the VIP-free and VIP-first cases and otherwise falls
 * through to refreshTips, which the page can also call with true once an audition ends. Showing
 * the VIP prompt sends an exposure trace and stores its id in trackEventId. This class also
 * handles the prompt button clicks, routing them by button text to AlbumPurchaseHelper and tracing
 * each click under an id derived from the stored one.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.playpage.controls;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.PlayFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.trace2.TraceBuilder;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.Logger;

/**
 * 播放页试听提示和VIP限制提示
 */

public class VipAuditionTipView implements View.OnClickListener {

    /**
     * Cached by refresh and refreshTips; onClick and the trace builders read this copy, not a
     * fresh one from the fragment.
     */
    private PlayingSoundInfo soundInfo;
    private PlayFragment playFragment;
    /**
     * Each stub is inflated at most once; the inflated views are kept in vipView and auditionView
     * and afterwards only toggled between VISIBLE and GONE.
     */
    private ViewStub vipStub;
    private ViewStub auditionStub;
    private View vipView;

    private View auditionView;
    private TextView vipTipText;
    private TextView vipButton;
    private TextView vipWhiteButton;
    private TextView auditionTipText;
    private TextView auditionButton;
    /**
     * Exposure id from the last showVipView; onClick traces only while it is positive and derives
     * the click id from it.
     */
    private int trackEventId;

    public VipAuditionTipView(PlayFragment playFragment, ViewStub vipStub, ViewStub auditionStub) {
        this.playFragment = playFragment;
        this.vipStub = vipStub;
        this.auditionStub = auditionStub;
    }

    /**
     * Both prompts are hidden first, so every early return below leaves the page with no prompt; a
     * toast may still appear.
     */
    public void refresh() {
        hideVipView();
        hideAuditionView();

        soundInfo = playFragment.getPlayingSoundInfo();
        if (soundInfo == null) {
            return;
        }
        // A non-free sound that VIP users hear free, with the user logged in, gets only a toast
        // and no prompt.
        if (!soundInfo.isFree && soundInfo.vipFreeListen && playFragment.isLoggedIn()) {
            ToastUtil.showError("尊贵的VIP用户，该内容已对您免费开放");
            return;
        }
        if (soundInfo.vipFirstListen) {
            if (playFragment.isLoggedIn()) {
                ToastUtil.showError("尊贵的VIP用户，该条VIP抢先听声音已对您免费开放");
            } else {
                // The empty first argument keeps the white button hidden, leaving just the tip and
                // the "立即开通VIP" button.
                showVipView("", "VIP会员可抢先收听本期节目", "立即开通VIP");
            }
            return;
        }
        refreshTips(false);
    }

    /**
     * With false, the caller is expected to have hidden both prompts, as refresh does; with true,
     * this method hides them itself before rebuilding the tips for the end of an audition.
     */
    public void refreshTips(boolean isAuditionFinish) {
        if (isAuditionFinish) {
            hideVipView();
            hideAuditionView();
        }
        soundInfo = playFragment.getPlayingSoundInfo();
        if (soundInfo == null) return;
        Track mPlayingTrack = soundInfo.trackInfo2Track();
        if (mPlayingTrack == null) {
            return;
        }
        Logger.e("sjc", "track = " + mPlayingTrack.toString());

        // For VIP-unique sounds, only logged-out users see a prompt: an audition prompt while the
        // sample is still playing, otherwise a VIP prompt if the sound is not free. This branch
        // always returns, so the checks below never run for such sounds.
        if (soundInfo.vipUniqueListen) {
            if (!playFragment.isLoggedIn()) {
                if (mPlayingTrack.isAudition() && !isAuditionFinish) {
                    showAudition(mPlayingTrack, "开通VIP");
                } else if (!soundInfo.isFree) {
                    String content = isAuditionFinish ? "试听结束，开通VIP会员后即可完整免费收听" : "VIP会员专享节目，开通VIP会员即可免费收听";
                    showVipView("", content, "立即开通VIP");
                }
            }
            return;
        }

        boolean vipFree = PlayerControl.isVipFreeListen(mPlayingTrack);
        // VIP-free-listen tracks that are neither authorized nor paired with a logged-in user show
        // an audition prompt mid-sample, or else a VIP prompt whose white button offers
        // "开通VIP免费听".
        if (vipFree && !mPlayingTrack.isAuthorized() && !playFragment.isLoggedIn()) {
            if (mPlayingTrack.isAudition() && !isAuditionFinish) {
                showAudition(mPlayingTrack, "开通VIP");
            } else {
                String content = isAuditionFinish ? "试听结束，完整收听该条声音请" : "付费节目，需开通VIP后才可收听哦";
                String buttonText = "立即购买";
                int priceType = mPlayingTrack.getPriceTypeEnum();
                // Price type 2 switches to album wording and puts the price on the button. For
                // example, a price of 30 gives "购买专辑 | 30元".
                if (priceType == 2) {
                    content = isAuditionFinish ? "试听结束，完整收听该专辑请" : content;
                    buttonText = "购买专辑 | " + mPlayingTrack.getPrice() + "元";
                }
                showVipView("开通VIP免费听", content, buttonText);
            }
        } else if (PlayerControl.isPlayable(mPlayingTrack)) {
            // 可播放时无需提示
        } else if (mPlayingTrack.isAudition() && !isAuditionFinish) {
            String buttonText = "立即购买";
            // Only price type 1 keeps "立即购买"; every other type shows "购买专辑" without a price.
            if (mPlayingTrack.getPriceTypeEnum() != 1) {
                buttonText = "购买专辑";
            }
            showAudition(mPlayingTrack, buttonText);
        } else {
            String content = isAuditionFinish ? "试听结束，完整收听该条声音请" : "付费节目，单独购买该条声音即可完整收听啦！";
            String buttonText = "立即购买";
            String whiteBtn = "";

            int priceType = mPlayingTrack.getPriceTypeEnum();
            // For album pricing, a logged-in user with a non-empty albumVipPrice also gets a white
            // VIP-price button, e.g. "VIP尊享价 | 25元".
            if (priceType == 2) {

                content = isAuditionFinish ? "试听结束，购买专辑后即可完整收听" : "付费节目，需购买整张专辑后才可完整收听哦~";
                if (playFragment.isLoggedIn()) {
                    String albumVipPrice = soundInfo.albumVipPrice;
                    if (!FormatUtils.isNullOrEmpty(albumVipPrice)) {
                        whiteBtn = "VIP尊享价 | " + albumVipPrice + "元";
                    }
                }
                buttonText = "购买专辑 | " + mPlayingTrack.getPrice() + "元";
            }
            showVipView(whiteBtn, content, buttonText);
        }
    }

    /**
     * A positive sample length builds a tip such as "免费试听前30秒中，试听完整版请"; zero or less gives an
     * empty title, which hides the tip text.
     */
    private void showAudition(Track mPlayingTrack, String buttonText) {
        initAuditionView();
        showAuditionView(mPlayingTrack.getSampleDuration() > 0
                        ? "免费试听前" + mPlayingTrack.getSampleDuration() + "秒中，试听完整版请" : "",
                buttonText);
    }

    public void hideVipView() {
        if (vipView != null) vipView.setVisibility(View.GONE);

    }

    public void hideAuditionView() {
        if (auditionView != null) auditionView.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the VIP stub was never supplied. Otherwise each empty text hides its view,
     * then an exposure trace is sent on every call, even when the view was already visible.
     */
    private void showVipView(String whiteButtonText, String vipTipText, String vipButtonText) {
        initVipView();
        if (vipView == null) return;

        vipView.setVisibility(View.VISIBLE);
        this.vipWhiteButton.setVisibility(TextUtils.isEmpty(whiteButtonText) ? View.GONE : View.VISIBLE);
        this.vipWhiteButton.setText(whiteButtonText);
        this.vipTipText.setVisibility(TextUtils.isEmpty(vipTipText) ? View.GONE : View.VISIBLE);
        this.vipTipText.setText(vipTipText);
        this.vipButton.setText(vipButtonText);

        // The trace reads soundInfo, so this method relies on a refresh method having set it to a
        // non-null value first.
        Track track = PlayingSoundInfo.trackInfo2Track(soundInfo);
        trackEventId =  eventIdFor(whiteButtonText, vipButtonText);
        new TraceBuilder()
                .setMetaId(trackEventId)
                .setEventName("slipPage")
                .addParam("item", vipButtonText)
                .addParam("status", track.getSampleDuration() > 0 ? "试听结束" : "无试听")
                .addParam("currPage", "soundPlayPage")
                .addParam("exploreType", "1")
                .addParam("currTrackName", soundInfo.title)
                .addParam("albumType", AlbumPurchaseHelper.getTrackTypeLabel(track).equals("整条试听") ? "免费" : AlbumPurchaseHelper.getTrackTypeLabel(track))
                .addParam("trackType", AlbumPurchaseHelper.getTrackTypeLabel(track))
                .addParam("currTrackId", "" + soundInfo.trackId)
                .addParam("currAlbumId", "" + soundInfo.albumId)
                .addParam("currAlbumName", soundInfo.albumTitle)
                .send();
    }

    /**
     * Maps the button texts to an exposure id. With no white button, "购买专辑 | 30元" gives 37468,
     * "立即购买" gives 37470, "立即开通VIP" gives 37472, and any other text gives 0, which disables click
     * tracing. A white button gives 37476 if it contains "VIP尊享价", otherwise 37474 (e.g.
     * "开通VIP免费听").
     */
    private int eventIdFor(String whiteButtonText, String vipButtonText) {
        if (TextUtils.isEmpty(whiteButtonText)) {
            if (vipButtonText.contains("购买专辑")) {
                return 37468;
            }
            if (vipButtonText.contains("立即购买") ) {
                return 37470;
            }
            if (vipButtonText.contains("开通VIP")){
                return 37472;
            }
            return 0;
        }
        if (!whiteButtonText.contains("VIP尊享价")) {
            return 37474;
        }
        return 37476;
    }

    /**
     * Does nothing if the audition stub was absent and initAuditionView could not inflate.
     */
    private void showAuditionView(String title, String textToHighlight) {
        if (auditionView != null) {
            auditionView.setVisibility(View.VISIBLE);
            auditionTipText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            auditionTipText.setText(title);

            auditionButton.setText(textToHighlight);
        }
    }

    /**
     * The audition exposure trace (37464) is sent only here, at first inflation, so later
     * appearances of the audition prompt are not traced again.
     */
    private void initAuditionView() {
        if (auditionView == null && auditionStub !=null) {
            auditionView = auditionStub.inflate();
            auditionTipText = (TextView) auditionView.findViewById(R.id.framework_audition_tip_tv);
            auditionButton = (TextView) auditionView.findViewById(R.id.framework_audition_btn_tv);
            auditionButton.setOnClickListener(this);

            Track track = PlayingSoundInfo.trackInfo2Track(soundInfo);
            new TraceBuilder()
                    .setMetaId(37464)
                    .setEventName("slipPage")
                    .addParam("currPage", "soundPlayPage")
                    .addParam("exploreType", "1")
                    .addParam("currTrackName", soundInfo.title)
                    .addParam("albumType", AlbumPurchaseHelper.getTrackTypeLabel(track).equals("整条试听") ? "免费" : AlbumPurchaseHelper.getTrackTypeLabel(track))
                    .addParam("trackType", AlbumPurchaseHelper.getTrackTypeLabel(track))
                    .addParam("currTrackId", "" + soundInfo.trackId)
                    .addParam("currAlbumId", "" + soundInfo.albumId)
                    .addParam("currAlbumName", soundInfo.albumTitle)
                    .send();
        }
    }

    /**
     * The click listener is set on both buttons at inflation time, so any text later placed on
     * either button is routed by onClick.
     */
    private void initVipView() {
        if (vipView == null && vipStub != null ) {
            vipView = vipStub.inflate();
            vipTipText = (TextView) vipView.findViewById(R.id.framework_play_vip_tv_tip);
            vipButton = (TextView) vipView.findViewById(R.id.framework_play_vip_tv_btn);
            vipWhiteButton = (TextView) vipView.findViewById(R.id.framework_play_vip_tv_btn_white);
            vipWhiteButton.setOnClickListener(this);
            vipButton.setOnClickListener(this);
        }
    }

    /**
     * Ignores clicks once the fragment can no longer update its UI, and also drops repeat clicks.
     */
    @Override
    public void onClick(View v) {
        if (!playFragment.canUpdateUi()) {
            return;
        }

        if (!ClickFilter.getInstance().checkRepeatClick(v)) {
            return;
        }
        // The order of the text checks matters. "立即购买" goes to action 1. Any text containing
        // "开通VIP", including "开通VIP免费听", goes to 3. Album or VIP-price texts go to 2. Other text
        // gets no purchase action but can still be traced.
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            String text = textView.getText().toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // The view carries the cached sound info as its tag when it is handed to
            // AlbumPurchaseHelper.
            v.setTag(soundInfo);
            if (text.contains("立即购买")) {
                AlbumPurchaseHelper.handleBuyAction(v, 1);
            } else if (text.contains("开通VIP")) {
                AlbumPurchaseHelper.handleBuyAction(v, 3);
            } else if (text.contains("购买专辑") || text.contains("VIP尊享价")) {
                AlbumPurchaseHelper.handleBuyAction(v, 2);
            }
            if (trackEventId > 0) {
                Track track = PlayingSoundInfo.trackInfo2Track(soundInfo);
                // Click ids sit one below the matching exposure id: the audition button uses 37463
                // (its exposure is 37464), and VIP prompt buttons use trackEventId - 1, e.g. 37468
                // becomes 37467.
                int metaId = v == auditionButton ? 37463 : trackEventId-1;
                new TraceBuilder().click(metaId)
                        .addParam("item", textView.getText().toString())
                        .addParam("status", track.getSampleDuration() > 0 ? "试听结束" : "无试听")
                        .addParam("currPage", "soundPlayPage")
                        .addParam("currTrackName", soundInfo.title)
                        .addParam("albumType", AlbumPurchaseHelper.getTrackTypeLabel(track).equals("整条试听") ? "免费" : AlbumPurchaseHelper.getTrackTypeLabel(track))
                        .addParam("trackType", AlbumPurchaseHelper.getTrackTypeLabel(track))
                        .addParam("currTrackId", "" + soundInfo.trackId)
                        .addParam("currAlbumId", "" + soundInfo.albumId)
                        .addParam("currAlbumName", soundInfo.albumTitle)
                        .send();
            }
        }
    }
}
