/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   XmPlayerManager plays a list of tracks in the app's process through android.media.MediaPlayer (one player,
   prepareAsync on the track's play URL, resolved against the content server like CommonRequest does; a track
   without one plays the server's /audio/<id>.wav; the access token goes along) and reports to
   IXmPlayerStatusListener on the main thread: onSoundSwitch, onBufferingStart/Stop, onSoundPrepared, onPlayStart,
   onPlayProgress about every second while playing, onPlayPause, onPlayStop, onSoundPlayComplete (then it moves on
   as the play mode says) and onError. Its methods are meant to be called on the main thread.
   - Paywall: a track the user may not hear (Track.canPlayTrack() false) is not played (onError). A paid track
     the user has not bought plays its sample only: when the sample's length is reached (or its audio ends) the
     audition is over: onSoundPlayComplete, then onSoundSwitch(track, null), and the player is idle (status 0).
   - Resume: the position reached in each track is kept (SharedPreferences "xm_player_history", getHistoryPos) and
     playback resumes there; a track played to its end starts from the beginning next time.
   - Pages: a list given as a CommonTrackList keeps its params; "track_base_url" says where its neighbouring pages
     are (album lists: params page, count, total_page; one-key channel lists: pre_track_id, the last track loaded).
     getNextPlayList/getPrePlayList load them into the list and hand them to setPlayListChangeListener's
     IXmDataCallback; at the end of the list, playback goes on into the next page.
   - Play modes: list (stop after the last), list loop, random, single loop (the sound repeats when it ends;
     next/previous still move). */
package com.ximalaya.ting.android.opensdk.player;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.IXmDataCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;

public class XmPlayerManager {
    /** Values of getPlayerStatus(). */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_COMPLETED = 6;
    public static final int STATE_ERROR = 7;
    /** XmPlayerException "what" for a track the user may not hear. */
    public static final int ERROR_NO_PERMISSION = 726;

    private static final int PROGRESS_INTERVAL_MS = 1000;
    private static final String HISTORY_FILE = "xm_player_history";
    /** nextIndex result: the next sound is on the next page, which has to be loaded first. */
    private static final int LOAD_NEXT_PAGE = -2;
    /** Params of a page list that are the list's own bookkeeping, not request parameters. */
    private static final List<String> LOCAL_PARAMS = java.util.Arrays.asList(
            "track_base_url", "page", "count", "total_page", "local_is_asc", "channel_name");

    public interface IConnectListener {
        void onConnected();
    }

    private static XmPlayerManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final List<IXmAdsStatusListener> adsListeners = new CopyOnWriteArrayList<>();
    private final List<IConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private final List<Track> playList = new ArrayList<>();
    private final Random random = new Random();
    private final Gson gson = new Gson();

    private int index = -1;
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
    private MediaPlayer mediaPlayer;
    private int status = STATE_IDLE;
    private boolean playWhenPrepared;
    /** The sound last given to onSoundSwitch (the one loaded or being loaded). */
    private PlayableModel loadedSound;
    private boolean connected;
    private boolean controlsRegistered;
    private int notificationId;
    private Notification notification;
    private float tempo = 1f;
    /** The album the UI SDK is showing (setCurAlbumForUISDK): fills in the album of tracks that carry none. */
    private Album currentAlbum;

    // page bookkeeping of the current list (see the class comment)
    private Map<String, String> listParams = new HashMap<>();
    private String pageBaseUrl;
    private boolean cursorPaging;
    private int firstPage;
    private int lastPage;
    private int totalPage;
    private int pageSize;
    private boolean cursorExhausted;
    private boolean reversed;
    private boolean pageLoading;
    /** Playback waits for the page being loaded (the list ended while it was on its way). */
    private boolean playAfterPage;
    /** Counts list replacements, so that a page loaded for an earlier list is dropped. */
    private int listGeneration;
    private IXmDataCallback playListChangeListener;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (status != STATE_STARTED) return;
            int pos = getPlayCurrPositon();
            int dur = getDuration();
            Track cur = currentTrack();
            if (cur != null && isSampleOnly(cur) && pos >= cur.getSampleDuration() * 1000) {
                auditionOver(cur);
                return;
            }
            if (cur != null) saveHistoryPos(cur.getDataId(), pos);
            for (IXmPlayerStatusListener l : statusListeners) l.onPlayProgress(pos, dur);
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private XmPlayerManager(Context context) {
        this.context = context;
    }

    /** The player of the application the context belongs to (one per application, like the SDK's player service). */
    public static synchronized XmPlayerManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) app = context;
        if (instance == null || instance.context != app) instance = new XmPlayerManager(app);
        return instance;
    }

    // ---------------------------------------------------------------- connection

    /** Sets up the player with the notification shown (under id) while a sound plays; the player is then
     *  connected and waiting IConnectListeners are told (posted). */
    public void init(int id, Notification notification) {
        this.notificationId = id;
        this.notification = notification;
        registerNotificationControls();
        connect();
    }

    /** Connects the player without a notification of its own. The stand-in always plays in the app's process,
     *  so the flag changes nothing. */
    public void init(boolean playInThisProcess) {
        connect();
    }

    private void connect() {
        if (connected) return;
        connected = true;
        for (IConnectListener l : connectListeners) postConnected(l);
    }

    /** The notification's buttons (XmNotificationCreater) broadcast these actions to the app; the player obeys them. */
    private void registerNotificationControls() {
        if (controlsRegistered) return;
        controlsRegistered = true;
        android.content.IntentFilter filter = new android.content.IntentFilter();
        filter.addAction(XmNotificationCreater.ACTION_PLAY_PAUSE);
        filter.addAction(XmNotificationCreater.ACTION_NEXT);
        filter.addAction(XmNotificationCreater.ACTION_PRE);
        filter.addAction(XmNotificationCreater.ACTION_CLOSE);
        android.content.BroadcastReceiver receiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context c, android.content.Intent intent) {
                String action = intent.getAction();
                if (XmNotificationCreater.ACTION_PLAY_PAUSE.equals(action)) {
                    if (isPlaying()) pause();
                    else play();
                } else if (XmNotificationCreater.ACTION_NEXT.equals(action)) {
                    playNext();
                } else if (XmNotificationCreater.ACTION_PRE.equals(action)) {
                    playPre();
                } else if (XmNotificationCreater.ACTION_CLOSE.equals(action)) {
                    stop();
                }
            }
        };
        if (android.os.Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else context.registerReceiver(receiver, filter);
    }

    public boolean isConnected() {
        return connected;
    }

    /** The listener's onConnected is posted once the player is connected (at once if it already is). */
    public void addOnConnectedListerner(IConnectListener l) {
        if (l == null || connectListeners.contains(l)) return;
        connectListeners.add(l);
        if (connected) postConnected(l);
    }

    public void removeOnConnectedListerner(IConnectListener l) {
        connectListeners.remove(l);
    }

    private void postConnected(final IConnectListener l) {
        handler.post(() -> {
            if (connectListeners.contains(l)) l.onConnected();
        });
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener l) {
        if (l != null && !statusListeners.contains(l)) statusListeners.add(l);
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener l) {
        statusListeners.remove(l);
    }

    /** Kept for the app's ad callbacks; the stand-in plays no sound-patch ads, so they are never called. */
    public void addAdsStatusListener(IXmAdsStatusListener l) {
        if (l != null && !adsListeners.contains(l)) adsListeners.add(l);
    }

    public void removeAdsStatusListener(IXmAdsStatusListener l) {
        adsListeners.remove(l);
    }

    // ---------------------------------------------------------------- play list

    /** Replaces the play list and plays the sound at startIndex. */
    public void playList(List<Track> list, int startIndex) {
        setList(list, startIndex, null);
        if (index >= 0) playIndex(index);
    }

    /** Replaces the play list with a list that knows its pages (see the class comment) and plays startIndex. */
    @SuppressWarnings("unchecked")
    public void playList(CommonTrackList list, int startIndex) {
        setList(list == null ? null : (List<Track>) list.getTracks(), startIndex, list);
        if (index >= 0) playIndex(index);
    }

    /** Replaces the play list and selects startIndex without playing (play() starts it). */
    public void setPlayList(List<Track> list, int startIndex) {
        boolean wasActive = status == STATE_STARTED || status == STATE_PAUSED || status == STATE_PREPARING;
        saveCurrentPos();
        releaseSound();
        setList(list, startIndex, null);
        if (wasActive) for (IXmPlayerStatusListener l : statusListeners) l.onPlayStop();
    }

    private void setList(List<Track> list, int startIndex, CommonTrackList<?> pages) {
        playList.clear();
        if (list != null) {
            for (Track t : list) if (t != null) playList.add(t);
        }
        for (Track t : playList) fillAlbum(t);
        if (playList.isEmpty()) index = -1;
        else index = Math.max(0, Math.min(startIndex, playList.size() - 1));
        setPages(pages);
    }

    private void setPages(CommonTrackList<?> pages) {
        listGeneration++;
        listParams = new HashMap<>();
        if (pages != null && pages.getParams() != null) listParams.putAll(pages.getParams());
        pageBaseUrl = listParams.get("track_base_url");
        cursorPaging = !listParams.containsKey("page");
        firstPage = lastPage = intParam("page", 1);
        pageSize = intParam("count", intParam("page_size", Math.max(1, playList.size())));
        totalPage = intParam("total_page", pages == null ? 1 : pages.getTotalPage());
        cursorExhausted = false;
        reversed = false;
        pageLoading = false;
        playAfterPage = false;
    }

    private int intParam(String name, int def) {
        try {
            return Integer.parseInt(listParams.get(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private void fillAlbum(Track t) {
        if (t.getAlbum() != null || currentAlbum == null) return;
        if (t.getAlbumId() != 0 && t.getAlbumId() != currentAlbum.getId()) return;
        SubordinatedAlbum a = new SubordinatedAlbum();
        a.setAlbumId(currentAlbum.getId());
        a.setAlbumTitle(currentAlbum.getAlbumTitle());
        a.setCoverUrlSmall(currentAlbum.getCoverUrlSmall());
        a.setCoverUrlMiddle(currentAlbum.getCoverUrlMiddle());
        a.setCoverUrlLarge(currentAlbum.getCoverUrlLarge());
        t.setAlbum(a);
    }

    public List<Track> getPlayList() {
        return new ArrayList<>(playList);
    }

    /** The list with its page params (page = the last page loaded). */
    public CommonTrackList<Track> getCommonTrackList() {
        CommonTrackList<Track> l = new CommonTrackList<>();
        l.setTracks(new ArrayList<>(playList));
        l.setTotalPage(totalPage);
        l.setTotalCount(playList.size());
        Map<String, String> p = new HashMap<>(listParams);
        if (!cursorPaging && pageBaseUrl != null) p.put("page", String.valueOf(lastPage));
        l.setParams(p);
        return l;
    }

    public int getPlayListSize() {
        return playList.size();
    }

    public int getCurrentIndex() {
        return index;
    }

    /** The track at i (null when out of range). */
    public Track getTrack(int i) {
        return i >= 0 && i < playList.size() ? playList.get(i) : null;
    }

    public PlayableModel getCurrSound() {
        return currentTrack();
    }

    /** The current sound as a Track; with ignoreKind false only when its kind is "track". */
    public Track getCurrSoundIgnoreKind(boolean ignoreKind) {
        Track t = currentTrack();
        if (t == null) return null;
        return ignoreKind || PlayableModel.isTrackKind(t.getKind()) ? t : null;
    }

    private Track currentTrack() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    public boolean hasPreSound() {
        return index > 0;
    }

    public boolean hasNextSound() {
        return index >= 0 && index + 1 < playList.size() || hasNextPlayList();
    }

    public void setPlayMode(XmPlayListControl.PlayMode mode) {
        if (mode != null) playMode = mode;
    }

    public XmPlayListControl.PlayMode getPlayMode() {
        return playMode;
    }

    /** Takes the album the UI SDK shows (its JSON); tracks of that album without album data get it. */
    public void setCurAlbumForUISDK(String albumJson) {
        try {
            currentAlbum = TextUtils.isEmpty(albumJson) ? null : gson.fromJson(albumJson, Album.class);
        } catch (RuntimeException e) {
            currentAlbum = null;
        }
        if (currentAlbum != null) for (Track t : playList) fillAlbum(t);
    }

    /** True while the list is in its own order, false after permutePlayList reversed it. */
    public boolean getPlayListOrder() {
        return !reversed;
    }

    /** Reverses the list (the current sound stays current); its pages follow the new order. */
    public void permutePlayList() {
        if (playList.isEmpty()) return;
        Collections.reverse(playList);
        index = playList.size() - 1 - index;
        reversed = !reversed;
    }

    // ---------------------------------------------------------------- pages

    public void setPlayListChangeListener(IXmDataCallback callback) {
        playListChangeListener = callback;
    }

    /** Whether a page follows the end of the list. */
    public boolean hasNextPlayList() {
        if (pageBaseUrl == null) return false;
        if (cursorPaging) return !reversed && !cursorExhausted;
        return reversed ? firstPage > 1 : lastPage < totalPage;
    }

    private boolean hasPrePlayList() {
        if (pageBaseUrl == null || cursorPaging) return false;
        return reversed ? lastPage < totalPage : firstPage > 1;
    }

    /** Loads the page after the list and appends it (result to the IXmDataCallback). */
    public void getNextPlayList() {
        loadPage(true, false);
    }

    /** Loads the page before the list and puts it in front (result to the IXmDataCallback). */
    public void getPrePlayList() {
        loadPage(false, false);
    }

    public boolean isLoading() {
        return status == STATE_PREPARING;
    }

    private void loadPage(final boolean next, final boolean playFirstNew) {
        if (pageLoading) {
            if (playFirstNew && next) playAfterPage = true;
            return;
        }
        if (next ? !hasNextPlayList() : !hasPrePlayList()) {
            final IXmDataCallback cb = playListChangeListener;
            if (cb != null) handler.post(() -> deliver(cb, Collections.emptyList(), false, next));
            return;
        }
        final Map<String, String> params = new HashMap<>(listParams);
        for (String k : LOCAL_PARAMS) params.remove(k);
        // in the list's own order the next page is the one after lastPage; reversed, the one before firstPage
        final boolean forward = next != reversed;
        final int page = forward ? lastPage + 1 : firstPage - 1;
        if (cursorPaging) {
            Track last = playList.isEmpty() ? null : playList.get(playList.size() - 1);
            if (last != null) params.put("pre_track_id", String.valueOf(last.getDataId()));
        } else {
            params.put("page_no", String.valueOf(page));
            params.put("page_size", String.valueOf(pageSize));
        }
        final int generation = listGeneration;
        pageLoading = true;
        playAfterPage = playFirstNew;
        CommonRequest.baseGetRequest(pageBaseUrl, params, new IDataCallBack<Object[]>() {
            @Override
            public void onSuccess(Object[] result) {
                if (generation != listGeneration) return; // the list was replaced meanwhile
                pageLoading = false;
                @SuppressWarnings("unchecked")
                List<Track> tracks = (List<Track>) result[0];
                boolean play = playAfterPage && next;
                playAfterPage = false;
                addPage(tracks, (Integer) result[1], next, forward, page, play);
            }

            @Override
            public void onError(int code, String message) {
                if (generation != listGeneration) return;
                pageLoading = false;
                if (playAfterPage) finishList();
                playAfterPage = false;
                IXmDataCallback cb = playListChangeListener;
                if (cb != null) {
                    try {
                        cb.onError(code, message, next);
                    } catch (RemoteException ignored) {
                        // the receiver is gone
                    }
                }
            }
        }, body -> parsePage(body));
    }

    /** {tracks, totalPage}: the answer's data is a track list ({tracks, totalPage}) or an array of tracks. */
    private Object[] parsePage(String body) throws Exception {
        JsonObject o = JsonParser.parseString(body).getAsJsonObject();
        int code = o.has("code") ? o.get("code").getAsInt() : 0;
        if (code != 0) throw new Exception("code " + code + ": " + (o.has("msg") ? o.get("msg").getAsString() : ""));
        JsonElement data = o.get("data");
        JsonElement tracks = data == null || data.isJsonNull() ? null
                : data.isJsonArray() ? data : data.getAsJsonObject().get("tracks");
        List<Track> list = tracks == null || tracks.isJsonNull() ? new ArrayList<>()
                : gson.fromJson(tracks, new TypeToken<List<Track>>() { }.getType());
        int total = data != null && data.isJsonObject() && data.getAsJsonObject().has("totalPage")
                ? data.getAsJsonObject().get("totalPage").getAsInt() : -1;
        return new Object[]{list, total};
    }

    private void addPage(List<Track> tracks, int total, boolean next, boolean forward, int page, boolean playFirstNew) {
        List<Track> fresh = new ArrayList<>();
        for (Track t : tracks) {
            if (t == null || playList.contains(t)) continue;
            if (cursorPaging && t.getChannelId() == 0) { // one-key channel lists: the tracks belong to the channel
                t.setChannelId(longParam("channel_id"));
                t.setChannelName(listParams.get("channel_name"));
                t.setSceneId(listParams.get("scene_id"));
            }
            fillAlbum(t);
            fresh.add(t);
        }
        if (cursorPaging) {
            cursorExhausted = tracks.size() < pageSize || fresh.isEmpty();
        } else {
            if (total >= 0) totalPage = total;
            if (forward) lastPage = page;
            else firstPage = page;
            if (reversed) Collections.reverse(fresh);
        }
        int oldSize = playList.size();
        if (next) {
            playList.addAll(fresh);
        } else {
            playList.addAll(0, fresh);
            if (index >= 0) index += fresh.size();
        }
        boolean hasMore = next ? hasNextPlayList() : hasPrePlayList();
        IXmDataCallback cb = playListChangeListener;
        if (cb != null) deliver(cb, fresh, hasMore, next);
        if (playFirstNew) {
            if (!fresh.isEmpty()) playIndex(oldSize);
            else if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP && !playList.isEmpty()) playIndex(0);
            else finishList();
        }
    }

    private long longParam(String name) {
        try {
            return Long.parseLong(listParams.get(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static void deliver(IXmDataCallback cb, List<Track> tracks, boolean hasMore, boolean next) {
        try {
            cb.onDataReady(tracks, hasMore, next);
        } catch (RemoteException ignored) {
            // the receiver is gone
        }
    }

    // ---------------------------------------------------------------- controls

    public void play() {
        if (index < 0) return;
        switch (status) {
            case STATE_PREPARED:
            case STATE_PAUSED:
            case STATE_COMPLETED:
                start();
                break;
            case STATE_STARTED:
                break;
            case STATE_PREPARING:
                playWhenPrepared = true;
                break;
            default: // idle, stopped, error: (re)load the current sound
                if (loadedSound != null && loadedSound.equals(getCurrSound())) prepare(playList.get(index));
                else playIndex(index);
        }
    }

    public void pause() {
        if (status == STATE_PREPARING && playWhenPrepared) {
            playWhenPrepared = false;
            for (IXmPlayerStatusListener l : statusListeners) l.onPlayPause();
            return;
        }
        if (status != STATE_STARTED) return;
        mediaPlayer.pause();
        status = STATE_PAUSED;
        handler.removeCallbacks(progressTick);
        saveCurrentPos();
        for (IXmPlayerStatusListener l : statusListeners) l.onPlayPause();
    }

    public void stop() {
        if (status == STATE_IDLE || status == STATE_STOPPED || status == STATE_ERROR) return;
        saveCurrentPos();
        if (status == STATE_PREPARING) {
            mediaPlayer.reset();
            status = STATE_IDLE;
        } else {
            mediaPlayer.stop();
            status = STATE_STOPPED;
        }
        playWhenPrepared = false;
        handler.removeCallbacks(progressTick);
        cancelNotification();
        for (IXmPlayerStatusListener l : statusListeners) l.onPlayStop();
    }

    public void playNext() {
        int next = nextIndex(false);
        if (next == LOAD_NEXT_PAGE) loadPage(true, true);
        else if (next >= 0) playIndex(next);
    }

    public void playPre() {
        int size = playList.size();
        if (size == 0) return;
        int pre;
        switch (playMode) {
            case PLAY_MODEL_LIST:
                pre = index > 0 ? index - 1 : -1;
                break;
            case PLAY_MODEL_RANDOM:
                pre = randomIndex();
                break;
            default:
                pre = (index - 1 + size) % size;
        }
        if (pre >= 0) playIndex(pre);
    }

    public void seekTo(int ms) {
        if (isLoaded()) mediaPlayer.seekTo(ms);
    }

    /** Playback speed (1 = normal); applied through MediaPlayer's PlaybackParams while playing, kept otherwise. */
    public void setTempo(float tempo) {
        if (tempo <= 0) return;
        this.tempo = tempo;
        if (status == STATE_STARTED) applyTempo();
    }

    private void applyTempo() {
        try {
            PlaybackParams p = mediaPlayer.getPlaybackParams();
            mediaPlayer.setPlaybackParams(p.setSpeed(tempo));
        } catch (RuntimeException ignored) {
            // this MediaPlayer cannot change speed now: the value stays for the next start
        }
    }

    public boolean isPlaying() {
        return status == STATE_STARTED;
    }

    public int getPlayerStatus() {
        return status;
    }

    /** Length of the current sound in ms (from the track while it is still loading). */
    public int getDuration() {
        if (isLoaded()) return mediaPlayer.getDuration();
        PlayableModel cur = getCurrSound();
        return cur instanceof Track ? ((Track) cur).getDuration() * 1000 : 0;
    }

    /** Position in the current sound in ms. */
    public int getPlayCurrPositon() {
        return isLoaded() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** Where playback of the track stopped last time, in ms (0 when it was played to its end, -1 when never played). */
    public int getHistoryPos(long trackId) {
        return history().getInt(String.valueOf(trackId), -1);
    }

    // ---------------------------------------------------------------- internals

    private SharedPreferences history() {
        return context.getSharedPreferences(HISTORY_FILE, Context.MODE_PRIVATE);
    }

    private void saveHistoryPos(long trackId, int ms) {
        if (ms > 0) history().edit().putInt(String.valueOf(trackId), ms).apply();
        else history().edit().remove(String.valueOf(trackId)).apply();
    }

    /** The track was heard to its end (getHistoryPos 0). */
    private void saveFinished(long trackId) {
        history().edit().putInt(String.valueOf(trackId), 0).apply();
    }

    private void saveCurrentPos() {
        if (!isLoaded() || !(loadedSound instanceof Track)) return;
        saveHistoryPos(loadedSound.getDataId(), mediaPlayer.getCurrentPosition());
    }

    private boolean isLoaded() {
        return status == STATE_PREPARED || status == STATE_STARTED || status == STATE_PAUSED || status == STATE_COMPLETED;
    }

    /** Paid, not bought, not free: only the sample may be heard. */
    private static boolean isSampleOnly(Track t) {
        return t.isPaid() && !t.isFree() && !t.isAuthorized() && t.getSampleDuration() > 0
                && (t.isAudition() || t.isHasSample());
    }

    /** Index after the current one: auto = the sound ended by itself; -1 = none; LOAD_NEXT_PAGE = on the next page. */
    private int nextIndex(boolean auto) {
        int size = playList.size();
        if (size == 0) return -1;
        boolean last = index + 1 >= size;
        switch (playMode) {
            case PLAY_MODEL_LIST:
                return !last ? index + 1 : hasNextPlayList() ? LOAD_NEXT_PAGE : -1;
            case PLAY_MODEL_SINGLE_LOOP:
                if (auto) return index;
                return !last ? index + 1 : hasNextPlayList() ? LOAD_NEXT_PAGE : 0;
            case PLAY_MODEL_RANDOM:
                return randomIndex();
            default:
                return !last ? index + 1 : hasNextPlayList() ? LOAD_NEXT_PAGE : 0;
        }
    }

    private int randomIndex() {
        int size = playList.size();
        if (size <= 1) return index;
        int i = random.nextInt(size - 1);
        return i >= index ? i + 1 : i;
    }

    private void playIndex(int i) {
        saveCurrentPos();
        PlayableModel last = loadedSound;
        index = i;
        Track track = playList.get(i);
        loadedSound = track;
        for (IXmPlayerStatusListener l : statusListeners) l.onSoundSwitch(last, track);
        prepare(track);
    }

    private MediaPlayer mediaPlayer() {
        if (mediaPlayer == null) {
            MediaPlayer mp = new MediaPlayer();
            mp.setOnPreparedListener(p -> onPrepared());
            mp.setOnCompletionListener(p -> onCompletion());
            mp.setOnErrorListener((p, what, extra) -> {
                fail(new XmPlayerException(what, extra));
                return true;
            });
            mp.setOnInfoListener((p, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    for (IXmPlayerStatusListener l : statusListeners) l.onBufferingStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    for (IXmPlayerStatusListener l : statusListeners) l.onBufferingStop();
                }
                return false;
            });
            mp.setOnBufferingUpdateListener((p, percent) -> {
                for (IXmPlayerStatusListener l : statusListeners) l.onBufferProgress(percent);
            });
            mediaPlayer = mp;
        }
        return mediaPlayer;
    }

    /** The track's audio on the content server (its own URL, else /audio/<id>.wav), with the access token. */
    private static String playUrl(Track t) {
        String url = t.getPlayUrl64();
        if (url == null || url.isEmpty()) url = t.getPlayUrl32();
        if (url == null || url.isEmpty()) url = "/audio/" + t.getDataId() + ".wav";
        String full = CommonRequest.toServerUrl(url);
        HttpUrl u = HttpUrl.parse(full);
        if (u == null || !full.startsWith(CommonRequest.getServerUrl()) || !AccessTokenManager.getInstanse().hasLogin()) {
            return full;
        }
        return u.newBuilder().setQueryParameter("access_token", AccessTokenManager.getInstanse().getAccessToken())
                .build().toString();
    }

    private void prepare(Track track) {
        MediaPlayer mp = mediaPlayer();
        handler.removeCallbacks(progressTick);
        mp.reset();
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        status = STATE_IDLE;
        playWhenPrepared = true;
        if (!track.canPlayTrack()) {
            fail(new XmPlayerException(ERROR_NO_PERMISSION, 0, "track " + track.getDataId() + " is paid and not bought"));
            return;
        }
        String url = playUrl(track);
        try {
            mp.setDataSource(url);
            status = STATE_PREPARING;
            for (IXmPlayerStatusListener l : statusListeners) l.onBufferingStart();
            mp.prepareAsync();
        } catch (Exception e) { // IOException, IllegalArgumentException, IllegalStateException
            mp.reset();
            fail(new XmPlayerException(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO,
                    "cannot open " + url + ": " + e.getMessage()));
        }
    }

    private void onPrepared() {
        status = STATE_PREPARED;
        Track cur = currentTrack();
        if (cur != null) {
            int resume = getHistoryPos(cur.getDataId());
            int limit = isSampleOnly(cur) ? cur.getSampleDuration() * 1000 : mediaPlayer.getDuration();
            if (resume > 0 && resume < limit - 1000) mediaPlayer.seekTo(resume);
        }
        for (IXmPlayerStatusListener l : statusListeners) l.onBufferingStop();
        for (IXmPlayerStatusListener l : statusListeners) l.onSoundPrepared();
        if (playWhenPrepared) start();
    }

    private void start() {
        mediaPlayer.start();
        status = STATE_STARTED;
        if (tempo != 1f) applyTempo();
        showNotification();
        for (IXmPlayerStatusListener l : statusListeners) l.onPlayStart();
        handler.removeCallbacks(progressTick);
        handler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
    }

    private void onCompletion() {
        Track cur = currentTrack();
        if (cur != null && isSampleOnly(cur)) {
            auditionOver(cur);
            return;
        }
        status = STATE_COMPLETED;
        handler.removeCallbacks(progressTick);
        if (cur != null) saveFinished(cur.getDataId());
        for (IXmPlayerStatusListener l : statusListeners) l.onSoundPlayComplete();
        int next = nextIndex(true);
        if (next == LOAD_NEXT_PAGE) {
            loadPage(true, true);
        } else if (next < 0) {
            finishList();
        } else if (next == index) {
            start(); // from "completed" MediaPlayer starts over
        } else {
            playIndex(next);
        }
    }

    private void finishList() {
        cancelNotification();
    }

    /** The sample of a paid track is over: the player stops and has no sound loaded (status idle). */
    private void auditionOver(Track track) {
        handler.removeCallbacks(progressTick);
        saveHistoryPos(track.getDataId(), 0);
        mediaPlayer.reset();
        status = STATE_IDLE;
        playWhenPrepared = false;
        loadedSound = null;
        cancelNotification();
        for (IXmPlayerStatusListener l : statusListeners) l.onSoundPlayComplete();
        for (IXmPlayerStatusListener l : statusListeners) l.onSoundSwitch(track, null);
    }

    private void fail(XmPlayerException e) {
        status = STATE_ERROR;
        playWhenPrepared = false;
        handler.removeCallbacks(progressTick);
        cancelNotification();
        for (IXmPlayerStatusListener l : statusListeners) l.onError(e);
    }

    /** Drops the loaded sound (for a new list): the player goes back to idle without callbacks. */
    private void releaseSound() {
        handler.removeCallbacks(progressTick);
        if (mediaPlayer != null) mediaPlayer.reset();
        status = STATE_IDLE;
        playWhenPrepared = false;
        cancelNotification();
    }

    private void showNotification() {
        if (notification == null) return;
        try {
            NotificationManagerCompat.from(context).notify(notificationId, notification);
        } catch (SecurityException ignored) {
            // notifications not permitted: play on without one
        }
    }

    private void cancelNotification() {
        if (notification != null) NotificationManagerCompat.from(context).cancel(notificationId);
    }
}
