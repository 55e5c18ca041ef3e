/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   XmPlayerManager plays a list of tracks in the app's process through android.media.MediaPlayer (one player,
   prepareAsync on the track's play URL, resolved against the content server like CommonRequest does) and reports
   to IXmPlayerStatusListener on the main thread: onSoundSwitch, onBufferingStart/Stop, onSoundPrepared, onPlayStart,
   onPlayProgress about every second while playing, onPlayPause, onPlayStop, onSoundPlayComplete (then it moves on
   as the play mode says) and onError. Its methods are meant to be called on the main thread. */
package com.ximalaya.ting.android.opensdk.player;

import android.app.Notification;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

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

    private static final int PROGRESS_INTERVAL_MS = 1000;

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

    private int index = -1;
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
    private MediaPlayer mediaPlayer;
    private int status = STATE_IDLE;
    private boolean playWhenPrepared;
    /** The sound last given to onSoundSwitch (the one loaded or being loaded). */
    private PlayableModel loadedSound;
    private boolean connected;
    private int notificationId;
    private Notification notification;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (status != STATE_STARTED) return;
            int pos = getPlayCurrPositon();
            int dur = getDuration();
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
        if (!connected) {
            connected = true;
            registerNotificationControls();
            for (IConnectListener l : connectListeners) postConnected(l);
        }
    }

    /** The notification's buttons (XmNotificationCreater) broadcast these actions to the app; the player obeys them. */
    private void registerNotificationControls() {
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
        setList(list, startIndex);
        if (index >= 0) playIndex(index);
    }

    /** Replaces the play list and selects startIndex without playing (play() starts it). */
    public void setPlayList(List<Track> list, int startIndex) {
        boolean wasActive = status == STATE_STARTED || status == STATE_PAUSED || status == STATE_PREPARING;
        releaseSound();
        setList(list, startIndex);
        if (wasActive) for (IXmPlayerStatusListener l : statusListeners) l.onPlayStop();
    }

    private void setList(List<Track> list, int startIndex) {
        playList.clear();
        if (list != null) playList.addAll(list);
        if (playList.isEmpty()) index = -1;
        else index = Math.max(0, Math.min(startIndex, playList.size() - 1));
    }

    public List<Track> getPlayList() {
        return new ArrayList<>(playList);
    }

    public int getPlayListSize() {
        return playList.size();
    }

    public int getCurrentIndex() {
        return index;
    }

    public PlayableModel getCurrSound() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    public void setPlayMode(XmPlayListControl.PlayMode mode) {
        if (mode != null) playMode = mode;
    }

    public XmPlayListControl.PlayMode getPlayMode() {
        return playMode;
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
        for (IXmPlayerStatusListener l : statusListeners) l.onPlayPause();
    }

    public void stop() {
        if (status == STATE_IDLE || status == STATE_STOPPED || status == STATE_ERROR) return;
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
        if (next >= 0) playIndex(next);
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

    // ---------------------------------------------------------------- internals

    private boolean isLoaded() {
        return status == STATE_PREPARED || status == STATE_STARTED || status == STATE_PAUSED || status == STATE_COMPLETED;
    }

    /** Index after the current one: auto = the sound ended by itself; -1 = none. */
    private int nextIndex(boolean auto) {
        int size = playList.size();
        if (size == 0) return -1;
        switch (playMode) {
            case PLAY_MODEL_LIST:
                return index + 1 < size ? index + 1 : -1;
            case PLAY_MODEL_SINGLE_LOOP:
                return auto ? index : (index + 1) % size;
            case PLAY_MODEL_RANDOM:
                return randomIndex();
            default:
                return (index + 1) % size;
        }
    }

    private int randomIndex() {
        int size = playList.size();
        if (size <= 1) return index;
        int i = random.nextInt(size - 1);
        return i >= index ? i + 1 : i;
    }

    private void playIndex(int i) {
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

    private static String playUrl(Track t) {
        String url = t.getPlayUrl64();
        if (url == null || url.isEmpty()) url = t.getPlayUrl32();
        return url == null || url.isEmpty() ? null : CommonRequest.toServerUrl(url);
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
        String url = playUrl(track);
        if (url == null) {
            fail(new XmPlayerException(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, "no play url for track " + track.getDataId()));
            return;
        }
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
        for (IXmPlayerStatusListener l : statusListeners) l.onBufferingStop();
        for (IXmPlayerStatusListener l : statusListeners) l.onSoundPrepared();
        if (playWhenPrepared) start();
    }

    private void start() {
        mediaPlayer.start();
        status = STATE_STARTED;
        showNotification();
        for (IXmPlayerStatusListener l : statusListeners) l.onPlayStart();
        handler.removeCallbacks(progressTick);
        handler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
    }

    private void onCompletion() {
        status = STATE_COMPLETED;
        handler.removeCallbacks(progressTick);
        for (IXmPlayerStatusListener l : statusListeners) l.onSoundPlayComplete();
        int next = nextIndex(true);
        if (next < 0) {
            cancelNotification();
        } else if (next == index) {
            start(); // from "completed" MediaPlayer starts over
        } else {
            playIndex(next);
        }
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
