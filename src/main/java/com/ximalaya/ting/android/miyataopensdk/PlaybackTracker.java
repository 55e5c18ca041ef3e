/*
 * Listens to the player and, on each sound switch, reports browse and exposure events to
 * BrowseRecordManager, decides whether to show the audition-over dialog, and keeps a
 * recent-listening history. The dialog check runs on the UI thread, optionally delayed, and uses
 * currentSoundInfo, which is also set by SoundInfoCallback. The history is a list of at most ten
 * tracks, loaded lazily from shared preferences and saved asynchronously after each change.
 * startListening must run first; until then playerManager stays null, setCurrentAlbum does not
 * reach the player, and the dialog for an ended audition is never shown.
 */
package com.ximalaya.ting.android.miyataopensdk;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.miyataopensdk.adapter.dialog.AudioAuditionOverDialog;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.UiThreadUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.SystemServiceUtils;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.LinkedList;
import java.util.List;

public class PlaybackTracker implements IXmPlayerStatusListener {

    private PlaybackTracker() {
    }

    private static class InstanceHolder {
        static PlaybackTracker instance = new PlaybackTracker();
    }

    public static PlaybackTracker getInstance() {
        return InstanceHolder.instance;
    }

    private XmPlayerManager playerManager;

    /**
     * Registers this singleton with the player; until it runs, playerManager is null.
     */
    public void startListening() {
        playerManager = XmPlayerManager.getInstance(XmUISdk.getInstance().getAppContext());
        playerManager.addPlayerStatusListener(this);
    }

    public void stopListening() {
        if (playerManager != null) {
            playerManager.removePlayerStatusListener(this);
            playerManager = null;
        }
    }

    /**
     * While true, the dialog check is delayed by 3000 ms and showAuditionOverDialog returns
     * without showing anything.
     */
    private boolean auditioning = false;

    /**
     * Skips the dialog check for the next sound switch only; onSoundSwitch resets it to false
     * after reading it.
     */
    private boolean suppressAudition = false;

    public void setAuditioning(boolean auditioning) {
        this.auditioning = auditioning;
    }

    public boolean getAuditioning() {
        return this.auditioning;
    }

    public void setSuppressAudition(boolean suppressAudition) {
        this.suppressAudition = suppressAudition;
    }

    //当前所在的专辑
    public Album currentAlbum;

    public void setCurrentAlbum(Album currentAlbum) {
        this.currentAlbum = currentAlbum;
        if (playerManager != null) {
            // The album is handed to the player as Gson JSON, and only while listening.
            playerManager.setCurAlbumForUISDK(new Gson().toJson(currentAlbum));
        }
    }

    /**
     * 切换声音时上报浏览记录，并更新本地收听历史。
     */
    @Override
    public void onSoundSwitch(PlayableModel oldModel, PlayableModel model) {

        //浏览记录上报
        if (model instanceof Track) {
            Track cur = (Track) model;

            //情景电台的单曲：上报后直接返回
            if (cur.getChannelId() > 0 && !TextUtils.isEmpty(cur.getSceneId())) {
                BrowseRecordManager.getInstance()
                        .recordBrowseWithTrack(String.valueOf(cur.getAlbumId()), String.valueOf(cur.getDataId()),
                                2, cur.getChannelId(), null);

                BrowseRecordManager.getInstance()
                        .recordExposure(String.valueOf(cur.getAlbumId()), String.valueOf(cur.getDataId()),
                                0, 3, null);
                return;
            } else {
                if (cur.getAlbum() != null) {
                    // currentAlbum, not the track's own album, decides whether a sound-wave record
                    // is added.
                    BrowseRecordManager.getInstance()
                            .recordBrowseWithTrack(String.valueOf(cur.getAlbum().getAlbumId()), String.valueOf(cur.getDataId()), cur.getBusinessType(), 0, currentAlbum);

                    if (oldModel instanceof Track) {
                        Track oldCur = (Track) oldModel;
                        // An exposure is recorded only when the previous track came from a
                        // different album; consecutive tracks from the same album are not
                        // reported.
                        if (oldCur.getAlbum() != null && oldCur.getAlbum().getAlbumId() != cur.getAlbum().getAlbumId()) {
                            BrowseRecordManager.getInstance()
                                    .recordExposure(String.valueOf(cur.getAlbum().getAlbumId()), String.valueOf(cur.getDataId()),
                                            0, 3, currentAlbum);
                        }
                    }
                }
            }
        }

        if (!suppressAudition) {
            long delay = 0;
            if (auditioning){
                delay = 3000;
            }
            UiThreadUtils.postDelayed2(() -> {
                // A null new model after an audition track, with the player status at 0, is
                // treated as the audition ending, and the dialog is forced; any other stop clears
                // the sound info.
                if (model == null && oldModel instanceof Track) {
                    Track oldCur = (Track) oldModel;
                    if (oldCur.isAudition() && playerManager != null && playerManager.getPlayerStatus() == 0) {

                        currentSoundInfo = PlayingSoundInfo.trackToSoundInfo(oldCur);
                        showAuditionOverDialog(true);
                    } else {
                        currentSoundInfo = null;
                    }
                } else if (model instanceof Track) {
                    currentSoundInfo = PlayingSoundInfo.trackToSoundInfo((Track) model);
                    showAuditionOverDialog(false);
                }
            }, delay);
        }
        // The flag is reset here, after it has been read, so it covers exactly one switch.
        suppressAudition = false;
        //本地记录最近收听的声音
        if (!(model instanceof Track)) {
            return;
        }
        if (historyTracks == null) {
            loadHistory();
        }
        Track track = (Track) model;
        if (!TextUtils.isEmpty(track.getTrackTitle())) {
            Track removed = null;
            for (Track t : historyTracks) {
                // An older entry is replaced if it shares the album or the track id, so the
                // history holds at most one track per album.
                if ((t.getAlbum() != null && track.getAlbum() != null && t.getAlbum().getAlbumId() == track.getAlbum().getAlbumId()) || t.getDataId() == track.getDataId()) {
                    removed = t;
                    break;
                }
            }
            if (removed != null) {
                historyTracks.remove(removed);
            }
            historyTracks.add(0, track);
            // Keeps the ten most recent entries; for example, an eleventh track pushes the oldest
            // one off the end.
            while (historyTracks.size() > 10) {
                historyTracks.removeLast();
            }
            saveHistory();
        }
    }

    PlayingSoundInfo currentSoundInfo;

    private AudioAuditionOverDialog auditionDialog;

    /**
     * Runs on the UI thread, either from the delayed task in onSoundSwitch or from
     * SoundInfoCallback, and only when MainActivity is in front.
     */
    final void showAuditionOverDialog(boolean fromModel) {
        if (currentSoundInfo == null || getAuditioning()) {
            return;
        }
        Activity activity = ActivityStack.getCurrentActivity();
        if (!(activity instanceof MainActivity)) {
            return;
        }
        // When not forced, the dialog shows only for a paid track that is not free, not
        // authorized, not a sample and has a sample duration of zero or less.
        if (fromModel || !(currentSoundInfo.isSample || currentSoundInfo.sampleDuration > 0 ||
                currentSoundInfo.isAuthorized || !currentSoundInfo.isPaid || currentSoundInfo.isFree)) {

            // VIP users are not shown the dialog for tracks they can listen to for free.
            if (LoginManager.isVip2() && currentSoundInfo.vipFreeListen) {
                return;
            }

            // Any existing dialog is dismissed first, so at most one is open.
            if (auditionDialog != null && !auditionDialog.isDetached()) {
                auditionDialog.dismiss();
            }
            MainActivity mainActivity = (MainActivity) activity;
            // The dialog is shown only when the screen is on and the activity has not been
            // destroyed; otherwise this attempt is skipped.
            boolean canShow = SystemServiceUtils.isScreenOn(XmUISdk.getInstance().getAppContext()) && !mainActivity.isDestroyed();
            if (canShow) {
                auditionDialog = AudioAuditionOverDialog.newInstance(fromModel);
                auditionDialog.show(mainActivity.getSupportFragmentManager(), "AudioAuditionOverDialog");
            }
        }
    }

    public PlayingSoundInfo getCurrentSoundInfo() {
        return currentSoundInfo;
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayStop() {
    }

    @Override
    public void onSoundPlayComplete() {
    }


    //历史记录
    private LinkedList<Track> historyTracks;

    private void loadHistory() {
        if (historyTracks == null) {
            historyTracks = new LinkedList<>();
        }
        String trackJson = SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext()).getString("key_local_history_list");
        // Gson returns null when nothing is stored, so the history stays empty.
        List<Track> tracks = new Gson().fromJson(trackJson, new TypeToken<List<Track>>() {
        }.getType());
        if (tracks != null && tracks.size() > 0) {
            historyTracks.addAll(tracks);
        }
    }

    private void saveHistory() {
        // A copy is serialized, so changes made while the async conversion runs do not affect it;
        // if it fails, nothing is saved.
        new AsyncGson<LinkedList<Track>>().toJson(new LinkedList<>(historyTracks), new AsyncGson.IResult<String>() {
            @Override
            public void postResult(String json) {
                SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext()).saveString("key_local_history_list", json);
            }

            @Override
            public void postException(Exception e) {
            }
        });
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers affect the history but
     * are not saved.
     */
    public List<Track> getHistoryTracks() {
        if (historyTracks == null) {
            loadHistory();
        }
        return historyTracks;
    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int i) {

    }

    @Override
    public void onPlayProgress(int i, int i1) {

    }

    @Override
    public boolean onError(XmPlayerException e) {
        return false;
    }

    public void removeFromHistory(List<Track> removeList) {
        if (removeList == null || removeList.size() == 0) {
            return;
        }
        for (Track t : removeList) {
            // Entries are matched with Track.equals, and the result is saved even if nothing
            // matched.
            historyTracks.remove(t);
        }
        saveHistory();
    }
}
