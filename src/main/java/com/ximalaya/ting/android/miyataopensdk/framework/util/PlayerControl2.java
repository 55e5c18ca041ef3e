/*
 * Wraps the shared player manager for the app's screens with three groups of methods: queries
 * about the current sound and album, simple transport controls, and entry points that load a
 * track, a list or an album into the player. After loading, the entry points either open the play
 * page or record which source type to show later. The album and sound entry points fetch data
 * asynchronously, and their callbacks funnel into playTrack or playCommonTrackList, both of which
 * end in showPlayPage. playCommonTrackList defers playback until the player service connects when
 * needed. No state is kept here; the player, caches and managers hold it.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.BrowseRecordManager;
import com.ximalaya.ting.android.miyataopensdk.MainActivity;
import com.ximalaya.ting.android.miyataopensdk.PlaybackTracker;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.cache.PlayingSoundCache;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.LoginInfoModelNew;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;
import com.ximalaya.ting.android.miyataopensdk.framework.playfragment.PlayFragmentNavigator;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayerControl2 {
    public PlayerControl2() {
    }

    /**
     * Returns true only when the current sound is a track from this album and the player is
     * actively playing. A paused track of the same album gives false, unlike isCurrentAlbum.
     */
    public static boolean isPlayingAlbum(Context context, long albumId) {
        PlayableModel playable = XmPlayerManager.getInstance(context).getCurrSound();
        if (playable != null && playable instanceof Track) {
            Track track = (Track) playable;
            return track.getAlbum() != null && track.getAlbum().getAlbumId() == albumId && XmPlayerManager.getInstance(context).isPlaying();
        } else {
            return false;
        }
    }

    public static boolean isCurrentAlbum(Context context, long albumId) {
        PlayableModel playable = XmPlayerManager.getInstance(context).getCurrSound();
        if (playable instanceof Track) {
            Track track = (Track) playable;
            return track.getAlbum() != null && track.getAlbum().getAlbumId() == albumId;
        } else {
            return false;
        }
    }

    public static Track getCurrentTrack(Context context) {
        return XmPlayerManager.getInstance(context).getCurrSoundIgnoreKind(true);
    }

    /**
     * Returns -1 when the player reports no current track.
     */
    public static long getCurrentTrackId(Context context) {
        Track track = getCurrentTrack(context);
        return track != null ? track.getDataId() : -1L;
    }

    /**
     * The track argument must be non-null because equals is invoked on it.
     */
    public static boolean isCurrentTrack(Context context, Track track) {
        PlayableModel currentTrack = XmPlayerManager.getInstance(context).getCurrSound();
        return track.equals(currentTrack);
    }

    public static boolean isTrackPlaying(Context context, Track track) {
        XmPlayerManager player = XmPlayerManager.getInstance(context);
        PlayableModel currentTrack = player.getCurrSound();
        return currentTrack != null && currentTrack.equals(track) && player.isPlaying();
    }

    public static void playPrevious(Context context) {
        XmPlayerManager.getInstance(context).playPre();
    }

    public static void playNext2(Context context) {
        XmPlayerManager.getInstance(context).playNext();
    }

    /**
     * Pauses when playing; otherwise it calls play on the same manager through startPlayback.
     */
    public static void togglePlayback(Context context) {
        XmPlayerManager player = XmPlayerManager.getInstance(context);
        if (player.isPlaying()) {
            player.pause();
        } else {
            startPlayback(context);
        }

    }

    public static void pausePlayback(Context context) {
        XmPlayerManager.getInstance(context).pause();
    }

    public static boolean isCurrentSoundId(Context context, long soundId) {
        PlayableModel currentSound = XmPlayerManager.getInstance(context).getCurrSound();
        return currentSound != null && currentSound.getDataId() == soundId;
    }

    public static void startPlayback(Context context) {
        XmPlayerManager player = XmPlayerManager.getInstance(context);
        player.play();
    }

    /**
     * A track counts as playable when it is free, or when it is marked free for VIP members and
     * the logged-in user is a VIP. Without login info, only free tracks qualify.
     */
    public static boolean isPlayable(Track track) {
        if (track == null) {
            return false;
        } else {
            LoginInfoModelNew loginInfoModelNew = LoginManager.peekInstance().getLoginInfo();
            return track.getVipFreeListen() && loginInfoModelNew != null && loginInfoModelNew.isVip() || track.isFree();
        }
    }

    public static void playTrack(final Context context, Track trackInfo, int payStatus, boolean isPlayPage, View view) {
        if (trackInfo == null) {
            return;
        }
        if (payStatus == 0) {
            XmPlayerManager.getInstance(context.getApplicationContext()).playList(Arrays.asList(new Track[]{trackInfo}), 0);
        } else {
            XmPlayerManager.getInstance(context.getApplicationContext()).setPlayList(Arrays.asList(new Track[]{trackInfo}), 0);
            if (ActivityStack.getLastActivity() != null && ActivityStack.getLastActivity() instanceof MainActivity) {
                ((MainActivity) ActivityStack.getLastActivity()).hidePlayBar();
            }
        }

        showPlayPage(context, isPlayPage, view, 2);
    }

    /**
     * With isPlayPage set, the play fragment opens on the given context if it is a MainActivity,
     * otherwise on the current activity if that is one; if neither is, nothing happens. Without
     * isPlayPage, the source type is stored on the navigator for a later opening.
     */
    private static void showPlayPage(Context context, boolean isPlayPage, View view, int playSourceType) {
        if (isPlayPage) {
            if (context instanceof MainActivity) {
                ((MainActivity) context).startPlayFragment(view, playSourceType);
            } else {
                Activity activity = ActivityStack.getCurrentActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).startPlayFragment(view, playSourceType);
                }
            }
        } else {
            PlayFragmentNavigator.getInstance().setPendingType(playSourceType);
        }

    }

    public static void playTrackList(Context context, List<Track> trackList, int startIndex, boolean isPlayPage, View view) {
        // An empty list or an index outside 0 to size - 1 is ignored, and the play page is not
        // opened.
        if (trackList != null && !trackList.isEmpty() && startIndex >= 0 && startIndex < trackList.size()) {
            XmPlayerManager.getInstance(context).playList(trackList, startIndex);
            showPlayPage(context, isPlayPage, view, 2);
        }
    }

    public static void playCommonTrackList(final Context context, final CommonTrackList commonList, final int startIndex, boolean isPlayPage, View view) {
        Logger2.log("XiaoaiControl == playCommonList 1 ");
        if (commonList != null && commonList.getTracks() != null && commonList.getTracks().size() != 0
                && startIndex < commonList.getTracks().size() && startIndex >= 0) {
            if (XmPlayerManager.getInstance(context).isConnected()) {
                Logger2.log("XiaoaiControl == playCommonList 6 ");
                XmPlayerManager.getInstance(context).playList(commonList, startIndex);
            } else {
                Logger2.log("XiaoaiControl == playCommonList 7 ");
                // Wait for the player service connection before starting playback
                XmPlayerManager.getInstance(context).addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
                    @Override
                    public void onConnected() {
                        Logger2.log("XiaoaiControl == playCommonList 8 ");
                        // The listener unregisters itself before playing, so later reconnections
                        // do not restart this list.
                        XmPlayerManager.getInstance(context).removeOnConnectedListerner(this);
                        XmPlayerManager.getInstance(context).playList(commonList, startIndex);
                    }
                });
            }

            // The play page is shown right away, even while playback is still waiting for the
            // connection.
            showPlayPage(context, isPlayPage, view, 2);
        }
    }

    public static void playSoundById(final Context context, final long soundId, final boolean isPlayPage) {
        // The id is stored on the cache first because fetchPlayingSoundInfo takes no id argument.
        PlayingSoundCache.getInstance().setCurrentTrackId(soundId);
        PlayingSoundCache.getInstance().fetchPlayingSoundInfo(new DataCallback() {
            @Override
            public void onSuccess(Object result) {
                this.handleSoundInfo((PlayingSoundInfo) result);
            }

            @Override
            public void onError(int code, String message) {
                // On failure, a bare track carrying only the id is played, and the error code
                // becomes the pay status. A nonzero code therefore only loads the track instead of
                // starting it.
                Track track = new Track();
                track.setDataId(soundId);
                PlayerControl2.playTrack(context, track, code, isPlayPage, null);
            }

            public void handleSoundInfo(PlayingSoundInfo info) {
                if (info != null) {
                    if (info.copyRightStatus > 0 && !isPlayPage) {
                        ToastUtil.showWarn(PlayingSoundCache.getInstance().getErrorMessage());
                    } else {
                        Track track = PlayingSoundInfo.trackInfo2Track(info);
                        if (track != null) {
                            PlayerControl2.playTrack(context, track, info.copyRightStatus, isPlayPage, null);
                        }
                    }
                }
            }
        });
    }

    public static void playAlbum(final Context context, Album album, boolean playHisttroy, final boolean isPlayPage, boolean trackBrowse) {
        // The album is registered as current before the fetch, so it stays set even if the request
        // later fails.
        PlaybackTracker.getInstance().setCurrentAlbum(album);
        int page = 1;
        Track startTrack = null;
        // Resuming searches the history for the first track of this album with a positive order
        // number. Without a match, page 1 is fetched and playback starts from the top.
        if (playHisttroy) {
            Iterator<Track> iterator = PlaybackTracker.getInstance().getHistoryTracks().iterator();

            while (iterator.hasNext()) {
                Track temp = iterator.next();
                if (temp != null && temp.getAlbum() != null && temp.getAlbum().getAlbumId() == album.getId() && temp.getOrderNum() > 0) {
                    // Pages are 1-based with 20 tracks each. For example, order number 45 gives
                    // (45 - 1) / 20 + 1 = page 3, and order number 40 page 2.
                    page = (temp.getOrderNum() - 1) / 20 + 1;
                    startTrack = temp;
                    break;
                }
            }
        }

        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("album_id", album.getId() + "");
        // The sort preference is stored per album and defaults to ascending. The request flag is
        // its inverse, except that resuming from a history track fetches ascending to match the
        // page computed from the order number.
        boolean sortIsAsc = SharedPreferencesUtil.getInstance(context).getBoolean("key_is_asc" + album.getId(), true);
        urlParams.put("desc", (startTrack == null && !sortIsAsc) + "");
        final boolean finalTrackBrowse = trackBrowse;
        final Album finalAlbum = album;
        final Track finalStartTrack = startTrack;
        // Requests one page of 20 tracks. The result is handled in the callback, and playback
        // starts only there.
        XimalayaApi.getTrackList(page, 20, urlParams, new IDataCallBack() {
            @Override
            public void onSuccess(Object result) {
                this.handleResponse((ResponseData<TrackList>) result);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showWarn("播放失败：" + message);
            }

            public void handleResponse(ResponseData<TrackList> responseData) {
                if (responseData != null) {
                    // Response code 14 gets the same unavailable warning as an empty track list,
                    // and nothing plays.
                    if (responseData.getCode() == 14) {
                        ToastUtil.showWarn("该专辑暂时无法收听，先收听其他精彩内容吧");
                    } else {
                        TrackList trackList = responseData.getData();
                        if (trackList != null && trackList.getTracks() != null && trackList.getTracks().size() != 0) {
                            int index = 0;
                            // The resume position comes from indexOf, so it depends on track
                            // equality. A track missing from this page (giving -1) or a start
                            // track with id 0 means playback starts from index 0.
                            if (finalStartTrack != null && finalStartTrack.getDataId() != 0L) {
                                index = trackList.getTracks().indexOf(finalStartTrack);
                                if (index <= 0) {
                                    index = 0;
                                }
                            }

                            // Every fetched track gets its ad-watch flag from the ad manager.
                            // Business type 4 is set only when the call is not a track-browse one.
                            for (int i = 0; i < trackList.getTracks().size(); ++i) {
                                if (!finalTrackBrowse) {
                                    trackList.getTracks().get(i).setBusinessType(4);
                                }

                                trackList.getTracks().get(i).setNeedWatchAd(AdManager.getInstance(context).shouldShowUrgeAd(trackList.getTracks().get(i), finalAlbum));
                            }

                            PlayerControl2.playCommonTrackList(context, trackList, index, isPlayPage, null);
                        } else {
                            ToastUtil.showWarn("该专辑暂时无法收听，先收听其他精彩内容吧");
                        }
                    }

                }
            }
        });
        // The browse record is written as soon as the request is sent, whether or not the fetch
        // succeeds.
        if (trackBrowse) {
            BrowseRecordManager.getInstance().recordBrowse(String.valueOf(album.getId()), 0, album);
        }

    }

    /**
     * Resumes from history without opening the play page.
     */
    public static void playAlbumDefault(Context context, Album album, boolean trackBrowse) {
        playAlbum(context, album, true, false, trackBrowse);
    }
}
