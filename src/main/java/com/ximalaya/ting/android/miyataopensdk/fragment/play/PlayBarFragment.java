/*
 * Shows the current sound of XmPlayerManager as a bottom bar with a cover, title, a duration line,
 * a circular progress ring and a play icon, and turns taps on it into player and navigation
 * actions. onResume registers the fragment as a status listener and calls loadData. loadData
 * refreshes at once when the player is connected, or else registers for onConnected and
 * initialises the player, and onConnected then refreshes. Player callbacks feed refreshBar,
 * updatePlayState and updateProgress, and isTrackMode decides whether progress callbacks move the
 * ring. Each tap sends a trace event when the current sound is a Track.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.trace2.TraceBuilder;
import com.ximalaya.ting.android.miyataopensdk.MainActivity;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.fragment.OneKeyListenFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.OneKeyPlayListDialogFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.PlayListDialogFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.bar.RoundProgressBar;
import com.ximalaya.ting.android.miyataopensdk.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.opensdk.auth.utils.StringUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

/**
 * 底部播放条
 */
public class PlayBarFragment extends BaseFragment2 implements View.OnClickListener,XmPlayerManager.IConnectListener,IXmPlayerStatusListener {

    /**
     * Tapping this area toggles playback rather than opening the play page.
     */
    private FrameLayout progressContainer;
    private RoundProgressBar progressBar;
    private ImageView playIcon;
    private RoundImageView coverImage;
    private TextView titleText;
    private TextView durationText;
    private View container;
    /**
     * Loaded once in initUi and started on the cover only while playing, with the bar shown and
     * the play page not active.
     */
    private Animation rotateAnim;

    private boolean isTrackMode;// 当前播放的是否为声音，是则同步进度

    /**
     * onConnected calls startPlayback only while this is true, and startPlayback clears it first.
     */
    private boolean pendingPlaylistShow = false;

    @Override
    protected void initUi(Bundle saveState) {
        progressContainer = findViewById(R.id.main_fl_play_progress);
        ImageView closeIv = findViewById(R.id.main_iv_play_bar_close);
        progressBar = findViewById(R.id.host_round_progressbar_play_progress);
        playIcon = findViewById(R.id.main_play_icon_img);
        coverImage = findViewById(R.id.main_riv_bottom_cover);
        titleText = findViewById(R.id.main_tv_track_title);
        container = findViewById(R.id.playbar_container);
        container.setOnClickListener(this);
        durationText = findViewById(R.id.main_tv_duration_and_album_title);
        findViewById(R.id.main_iv_play_tabulation).setOnClickListener(this);
        // Level 0 is the state before any player state is known; updatePlayState uses 1 for not
        // playing and 2 for playing.
        setPlayIconLevel(0);
        progressContainer.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        rotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.host_play_rotate);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
    }

    @Override
    protected boolean isContentLoaded() {
        return true;
    }

    /**
     * 按播放状态更新封面旋转动画和播放图标
     */
    public void updatePlayState(boolean isPlaying) {
        if (!canUpdateUi()) {
            return;
        }
        // Both flags stay false outside MainActivity, so the cover never rotates there but the
        // icon is still updated.
        boolean isPlayBarShown = false;
        boolean isPlayFragmentActive = false;
        if (getActivity() instanceof MainActivity) {
            isPlayBarShown = ((MainActivity) getActivity()).isPlayBarShown();
            isPlayFragmentActive = ((MainActivity) getActivity()).isPlayFragmentActive();
        }
        if (coverImage != null) {
            // Clearing first stops the rotation on pause and makes a repeated playing call restart
            // the animation instead of stacking it.
            coverImage.clearAnimation();
            if (isPlaying && isPlayBarShown && !isPlayFragmentActive) {
                if (rotateAnim != null) {
                    coverImage.startAnimation(rotateAnim);
                }
                // A slide event is sent every time the rotation starts, so repeated playing
                // updates report repeatedly.
                traceSlide();
            }
        }
        setPlayIconLevel(isPlaying ? 2 : 1);
    }

    /**上报播放条滑动*/
    public void traceSlide() {
        PlayableModel sound = XmPlayerManager.getInstance(getActivity()).getCurrSound();
        // Radios and other non-track sounds are not reported.
        if (!(sound instanceof Track)) return;
        Track track = (Track) sound;
        if (track != null) {
            // The current managed fragment's page name is used as currPage, with "homePage" when
            // there is none.
            BaseFragment2 fragment = (BaseFragment2) getManageFragment().getCurrentFragment();
            new TraceBuilder().setMetaId(37391)
                    .setEventName("slipPage")
                    .addParam("trackId",track.getDataId()+"")
                    .addParam("albumId",track.getAlbumId() == 0? (track.getAlbum() == null? "-1" : track.getAlbum().getAlbumId() + "") : track.getAlbumId() + "")
                    .addParam("currPage",fragment!=null?fragment.getPageName():"homePage")
                    .addParam("exploreType","1")
                    .send();
        }
    }

    /**
     * Used to show level 0 again once the player has no current sound.
     */
    public void resetPlayIconIfNoSound() {
        if (XmPlayerManager.getInstance(mContext).getCurrSound() == null) {
            setPlayIconLevel(0);
        }
    }

    public void refreshBar() {
        if (!canUpdateUi()) {
            return;
        }
        // Uses the SDK's application context, so it works without an activity context.
        XmPlayerManager manager = XmPlayerManager.getInstance(XmUISdk.getInstance().getAppContext());
        updatePlayState(manager.isPlaying());

        PlayableModel currentSound = manager.getCurrSound();
        // With no sound the bar is hidden, progress is turned off and the ring is reset to 0 of
        // 100, so it starts empty the next time a sound appears.
        if (currentSound == null) {
            container.setVisibility(View.GONE);
            isTrackMode = false;
            updateProgress(0, 100);
            return;
        } else if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }

        // Progress is chosen by the kind string, while the display below is chosen by the Java
        // class, so the two checks can differ for one sound.
        if ("track".equals(currentSound.getKind())) {
            isTrackMode = true;
            int pos = manager.getPlayCurrPositon();
            // A position of 0 falls back to the saved history position, so a track that is resumed
            // but not started yet shows where it will resume, not an empty ring.
            pos = pos == 0 ? manager.getHistoryPos(currentSound.getDataId()) : pos;
            int total = manager.getDuration();
            updateProgress(pos, total);
        } else {
            isTrackMode = false;
            updateProgress(0, 100);
        }

        // Track and Radio each get their own display; any other type only shows a warning toast
        // and leaves the old cover and title.
        if (currentSound instanceof Track) {
            showTrack((Track) currentSound);
        } else if (currentSound instanceof Radio) {
            loadRadioCover((Radio) currentSound);
        } else {
            ToastUtil.showWarn("还未处理的歌曲类型");
        }
    }

    /**
     * 加载电台封面
     */
    private void loadRadioCover(Radio radio) {
        if (radio == null) return;
        // The small cover is used when present, and the large one otherwise.
        ImageLoader.getInstance(mContext).loadImage(coverImage, StringUtil.isBlank(radio.getCoverUrlSmall()) ? radio.getCoverUrlLarge() : radio.getCoverUrlSmall(), R.drawable.host_default_album);
    }

    /**
     * 显示声音
     */
    private void showTrack(Track track) {
        if (track == null) return;
        ImageLoader.getInstance(mContext).loadImage(coverImage, StringUtil.isBlank(track.getCoverUrlSmall()) ? track.getCoverUrlMiddle() : track.getCoverUrlSmall(), R.drawable.host_default_album);
        titleText.setText(TextUtils.isEmpty(track.getTrackTitle()) ? "抱歉，该声音暂无版权" : track.getTrackTitle());
        String duration = StringUtil.formatTimeLength(track.getDuration());
        String extra = "";
        // extra is empty, so this only clears a zero length; for example, a duration of 0
        // formatted as "00:00" becomes "", and the line then starts with two spaces.
        if ((duration = duration + extra).equals("00:00")) duration = "";

        // In the one-key scene the channel name takes the place of the album title.
        if (isOneKeyScene()) {
            durationText.setText(duration + "  " + track.getChannelName());
        } else {

            String albumTitle = "";
            if (track.getAlbum() != null) {
                // A missing album or empty album title leaves the album part empty.
                albumTitle = TextUtils.isEmpty(track.getAlbum().getAlbumTitle()) ? albumTitle : track.getAlbum().getAlbumTitle();
            }
            durationText.setText(duration + "  " + albumTitle);
        }
    }

    @Override
    protected void loadData() {
        XmPlayerManager manager = XmPlayerManager.getInstance(mContext);
        // When not connected, onConnected on this fragment does the refresh after init; that
        // listener is removed only in onDestroy.
        if (manager.isConnected()) {
            refreshBar();
        } else {
            manager.addOnConnectedListerner(this);
            manager.init(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so callbacks only reach the bar while it is resumed.
        XmPlayerManager.getInstance(getActivity()).addPlayerStatusListener(this);
        if (!XmPlayerManager.getInstance(getActivity()).isConnected()) {
            // Before a connection exists, the icon still gets the isPlaying state so it is not
            // left at level 0.
            updatePlayState(XmPlayerManager.getInstance(getActivity()).isPlaying());
        }
        loadData();
    }

    @Override
    protected boolean isTopLevel() {
        return false;
    }

    public void setUserVisible2(boolean isVisibleToUser) {
    }

    @Override
    public void onPause() {
        super.onPause();
        XmPlayerManager.getInstance(getActivity()).removePlayerStatusListener(this);
        if (coverImage != null) {
            // Stops the rotation while the bar is paused; updatePlayState starts it again on the
            // next playing callback.
            coverImage.clearAnimation();
        }
    }

    @Override
    protected String getPageLogicName() {
        return "播放条";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (coverImage != null) {
            coverImage.clearAnimation();
        }
        // Removes the connect listener that loadData may have registered.
        XmPlayerManager.getInstance(getActivity()).removeOnConnectedListerner(this);
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected View getNetworkErrorView() {
        return null;
    }

    @Override
    protected View getNoContentView() {
        return null;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_play_bar;
    }

    @Override
    protected boolean showActionButton() {
        return false;
    }

    @Override
    protected void onActionClick(View v) {
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that the click filter rejects are dropped.
        if (!ClickFilter.getInstance().checkRepeatClick(v)) return;
        final PlayableModel currentSound = XmPlayerManager.getInstance(getActivity()).getCurrSound();
        // Without a current sound every control is ignored, including close and opening the play
        // page.
        if (currentSound == null)return;
        XmPlayerManager player = XmPlayerManager.getInstance(getActivity());
        if (v.getId() == R.id.main_fl_play_progress) {
            if (player.isConnected()) {
                if (player.getCurrSound() != null) {
                    // The status parameter is read after this toggle.
                    PlayerControl2.togglePlayback(mContext);
                    if (!(currentSound instanceof Track)) return;
                    Track track = (Track) currentSound;
                    BaseFragment2 fragment = (BaseFragment2) getManageFragment().getCurrentFragment();
                    new TraceBuilder().click(37392)
                            .addParam("trackId",track.getDataId()+"")
                            .addParam("albumId",track.getAlbumId() == 0? (track.getAlbum() != null? track.getAlbum().getAlbumId() + "" : "-1") : track.getAlbumId() + "")
                            .addParam("currPage",fragment!=null?fragment.getPageName():"homePage")
                            .addParam("status",XmPlayerManager.getInstance(mContext).isPlaying()?"播放":"暂停")
                            .send();
                }
            }else {
                // One-shot listener: it removes itself on the first connection and then toggles
                // only if a sound exists at that time.
                player.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
                    @Override
                    public void onConnected() {
                        player.removeOnConnectedListerner(this);
                        if (player.getCurrSound() != null) {
                            PlayerControl2.togglePlayback(mContext);
                            // currentSound is the sound captured at tap time, not the one current
                            // when the connection arrives.
                            if (!(currentSound instanceof Track)) return;
                            Track track = (Track) currentSound;
                            BaseFragment2 fragment = (BaseFragment2) getManageFragment().getCurrentFragment();
                            new TraceBuilder().click(37392)
                                    .addParam("trackId",track.getDataId()+"")
                                    .addParam("albumId",track.getAlbumId() == 0? (track.getAlbum() == null? "-1" : track.getAlbum().getAlbumId() + "") : track.getAlbumId() + "")
                                    .addParam("currPage",fragment!=null?fragment.getPageName():"homePage")
                                    .addParam("status",XmPlayerManager.getInstance(mContext).isPlaying()?"播放":"暂停")
                                    .send();
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.main_iv_play_tabulation) {
            // The one-key scene gets its own playlist dialog; both are shown in the child fragment
            // manager.
            if (isOneKeyScene()) {
                OneKeyPlayListDialogFragment playListDialogFragment = OneKeyPlayListDialogFragment.newInstance();
                playListDialogFragment.show(getChildFragmentManager(), "OneKeyPlayListDialogFragment");
            } else {
                PlayListDialogFragment playListDialogFragment = PlayListDialogFragment.newInstance();
                playListDialogFragment.show(getChildFragmentManager(), "PlayBar");
            }
            // Each control reports under its own event id, and only for tracks, after its action
            // has run.
            if (!(currentSound instanceof Track)) return;
            Track track = (Track) currentSound;
            BaseFragment2 fragment = (BaseFragment2) getManageFragment().getCurrentFragment();
            new TraceBuilder().click(37393)
                    .addParam("trackId",track.getDataId()+"")
                    .addParam("albumId",track.getAlbumId() == 0? (track.getAlbum() != null? track.getAlbum().getAlbumId() + "" : "-1") : track.getAlbumId() + "")
                    .addParam("currPage",fragment!=null?fragment.getPageName():"homePage")
                    .send();
        } else if (v.getId() == R.id.main_iv_play_bar_close) {
            collapseMain();
            if (!(currentSound instanceof Track)) return;
            Track track = (Track) currentSound;
            BaseFragment2 fragment = (BaseFragment2) getManageFragment().getCurrentFragment();
            new TraceBuilder().click(37394)
                    .addParam("trackId",track.getDataId()+"")
                    .addParam("albumId",track.getAlbumId() == 0? (track.getAlbum() != null? track.getAlbum().getAlbumId() + "" : "-1") : track.getAlbumId() + "")
                    .addParam("currPage",fragment!=null?fragment.getPageName():"homePage")
                    .send();
        } else {
            // Any other registered view, which here is the bar container, opens the play page.
            openPlayPage();
            if (!(currentSound instanceof Track)) return;
            Track track = (Track) currentSound;
            BaseFragment2 fragment = (BaseFragment2) getManageFragment().getCurrentFragment();
            new TraceBuilder().click(37390)
                    .addParam("trackId",track.getDataId()+"")
                    .addParam("albumId",track.getAlbumId() == 0? (track.getAlbum() != null? track.getAlbum().getAlbumId() + "" : "-1") : track.getAlbumId() + "")
                    .addParam("currPage",fragment!=null?fragment.getPageName():"homePage")
                    .send();
        }
    }

    /**
     * True only for a Track with a positive channel id and a non-empty scene id, which is what
     * selects the one-key layout, dialog and page.
     */
    private boolean isOneKeyScene() {
        PlayableModel currentSound = XmPlayerManager.getInstance(getActivity()).getCurrSound();
        if (currentSound instanceof Track) {
            Track track = (Track) currentSound;
            if (track.getChannelId() > 0 && !TextUtils.isEmpty(track.getSceneId())) {
                return true;
            }
        }
        return false;
    }

    protected void openPlayPage() {
        if (isOneKeyScene()) {
            try {// 一键听
                PlayableModel currentSound = XmPlayerManager.getInstance(getActivity()).getCurrSound();
                if (currentSound instanceof Track) {
                    Track track = (Track) currentSound;
                    // The same checks are repeated on a fresh read of the current sound before the
                    // scene id and name are passed on.
                    if (track.getChannelId() > 0 && !TextUtils.isEmpty(track.getSceneId())) {
                        startFragment(OneKeyListenFragment.newInstance(track.getSceneId(), track.getSceneName()));
                    }
                }
            } catch (Exception e) {
                // Any failure while opening the one-key page is printed and swallowed, so the tap
                // does nothing visible.
                e.printStackTrace();
            }
        } else {
            startPlayback();
        }
    }

    private void startPlayback() {
        // Cleared at the start so a later onConnected does not start playback a second time.
        pendingPlaylistShow = false;
        final XmPlayerManager player = XmPlayerManager.getInstance(getActivity());
        if (player.isConnected()) {
            // An empty playlist stops here, so the view is not shown.
            if (player.getPlayListSize() == 0) return;
            playIfPaused(player);
            // The bar's container view is passed to the main host; the two numbers are passed
            // through as they are.
            showViewInMain(getContainerView(), 1, 4);
        } else {
            // The same steps run once after the connection, with the listener removing itself
            // first, and then init starts the connection.
            player.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
                @Override
                public void onConnected() {
                    player.removeOnConnectedListerner(this);
                    if (player.getPlayListSize() == 0) return;
                    playIfPaused(player);
                    showViewInMain(getContainerView(), 1, 4);
                }
            });

            player.init(true);
        }
    }

    private void playIfPaused(XmPlayerManager player) {
        // Only calls play when not already playing, so a playing sound is not restarted.
        if (!player.isPlaying()) {
            player.play();
        }
    }

    @Override
    public void onPlayStart() {
        refreshBar();
        // Refreshing and then forcing the playing state, when isPlaying does not already report
        // it, keeps the icon and rotation playing regardless of what isPlaying reports.
        if (!XmPlayerManager.getInstance(getActivity()).isPlaying()) {
            updatePlayState(true);
        }
    }

    @Override
    public void onPlayPause() {
        updatePlayState(false);
    }

    @Override
    public void onPlayStop() {
        updatePlayState(false);
    }

    @Override
    public void onSoundPlayComplete() {
        updatePlayState(false);
    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel soundInfo1, PlayableModel soundInfo2) {
        // Refreshes the cover, title and progress for the new sound.
        refreshBar();
    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int percent) {

    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
        if (progressBar != null) {
            // Only tracks move the ring; radios keep the 0 of 100 set by refreshBar.
            if (isTrackMode) {
                updateProgress(currPos, duration);
            }
        }
    }

    private void updateProgress(int pos, int total) {
        if (progressBar != null) {
            // A negative position or a total of 0 or less leaves the ring unchanged; for example,
            // a duration of 0 before a sound is prepared does not reset it.
            if (pos >= 0 && total > 0) {
                progressBar.setMax(total);
                progressBar.setProgress(pos);
            }
        }

    }

    @Override
    public boolean onError(XmPlayerException e) {
        // Shows the player's state after the error; returning false is passed back to the player
        // manager.
        refreshBar();
        return false;
    }

    public void setPlayIconLevel(int level) {
        if (playIcon != null) {
            // The level-list drawable is set lazily, so this works even if the layout supplied no
            // image; the second check covers a resource that yields no drawable.
            if (playIcon.getDrawable() == null) {
                playIcon.setImageResource(R.drawable.host_theme_global_play_level_list);
            }
            if (playIcon.getDrawable() != null) {
                playIcon.getDrawable().setLevel(level);
            }
        }
    }

    @Override
    public void onConnected() {
        // Connections can arrive after the view is gone, so the UI is left alone then.
        if (!canUpdateUi()) {
            return;
        }
        if (pendingPlaylistShow) {
            startPlayback();
        }
        // Runs after any pending startPlayback, so the bar shows the state after playback begins.
        refreshBar();
    }
}
