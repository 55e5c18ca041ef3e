/*
 * Drives the audio SDK's play page, play bar, play-list dialog and speed dialog from its home
 * page, and checks every tap against the XmPlayerManager singleton. Tests begin with openAlbum and
 * usually openPlayPage, then tap views by id name and read the player's position, current id and
 * play mode. Some SDK state lives in static holders that outlive a test's application: the tracker
 * and playing-sound cache holders, the album cache and the toast queue. freshSdkSingletons resets
 * these by reflection before and after each test, and tearDown also resets the tempo. tapAgain and
 * drag advance the clock so that the click filter and the views react.
 */
package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCache;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.PlaybackTempoManager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.RichSeekBar;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio SDK's play page, mini play bar, play-list dialog and speed dialog, driven through the
 * SDK's own views from its home page, with the paid-track gate and the ends of the play list.
 * (The SDK's click filter reads the clock, so its package follows the test's clock.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi",
        instrumentedPackages = "com.ximalaya.ting.android.miyataopensdk.framework.util")
public class AudioSdkPlayTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Also runs before a class's first test, so leftovers from tests run earlier in the same
        // process are cleared.
        freshSdkSingletons();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        PlaybackTempoManager.getInstance().setTempoIndex(2);   // a process-wide table: normal speed again
        app.close();
        // Resetting again after close leaves nothing behind for whatever runs next.
        freshSdkSingletons();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void playPageShowsTheTrackAndItsControlsDriveThePlayer() {
        openAlbum("有声书", "雾城旧案", "第二集 旧照片");
        app.tapText("第二集 旧照片");
        // Tapping the track starts playback and fills the play bar, which openPlayPage then taps.
        openPlayPage();
        assertEquals("第二集 旧照片", app.text("framework_play_track_title_tv"));
        assertEquals("雾城旧案", app.text("framework_tv_play_album_name"));

        // the seek bar follows playback and shows the time on its thumb
        RichSeekBar seekBar = (RichSeekBar) app.find("framework_seek_bar");
        int before = seekBar.getProgress();
        app.settle(3000);
        // The bar's max is the track's 180 000 ms. After 3 s of settling, the progress must have
        // moved at least 2 000 and stay within 1 s of the player's position.
        assertEquals(180_000, seekBar.getMax());
        assertTrue(seekBar.getProgress() >= before + 2000);
        assertTrue(Math.abs(player().getPlayCurrPositon() - seekBar.getProgress()) <= 1000);
        // The thumb's label reads position/duration, for example 00:03/03:00.
        assertTrue(seekBar.getSeekBarTime().getText().toString().matches("00:\\d\\d/03:00"));

        // dragging the thumb to the middle seeks there
        drag(seekBar, seekBar.getWidth() / 2f, 0);
        // A dy of 0 presses at mid-height and only moves sideways; releasing at half the width
        // seeks to half of 180 000 ms, give or take 2 s.
        assertEquals(90_000, player().getPlayCurrPositon(), 2000);

        // ±15 s, on top of the time that passed meanwhile
        long start = SystemClock.uptimeMillis() - player().getPlayCurrPositon();
        app.tap("framework_vg_play_forward_btn");
        assertEquals(SystemClock.uptimeMillis() - start + 15_000, player().getPlayCurrPositon(), 500);
        app.tap("framework_vg_play_backward_btn");
        assertEquals(SystemClock.uptimeMillis() - start, player().getPlayCurrPositon(), 500);

        app.tap("framework_iv_play_btn_center_icon");
        assertFalse(player().isPlaying());
        // The centre icon's selected state follows playback: unselected when paused, selected when
        // playing.
        assertFalse(app.find("framework_iv_play_btn_center_icon").isSelected());
        tapAgain("framework_iv_play_btn_center_icon");
        assertTrue(player().isPlaying());
        assertTrue(app.find("framework_iv_play_btn_center_icon").isSelected());

        app.tap("framework_iv_play_next_btn");
        // Next moves to 1003, previous moves back to the second track, and playback carries on
        // across both switches.
        app.waitUntil("the next track", 3000, () -> "第三集 夜访老宅".equals(app.text("framework_play_track_title_tv")));
        assertEquals(1003, current());
        app.tap("framework_iv_play_prev_btn");
        app.waitUntil("the previous track", 3000, () -> "第二集 旧照片".equals(app.text("framework_play_track_title_tv")));
        assertTrue(player().isPlaying());

        // below, albums like this one: a recommended album opens its album page
        View page = app.find("framework_play_area");
        // Dragging the page up 1500 px scrolls down to the recommended albums below the controls.
        drag(page, page.getWidth() / 2f, -1500);
        app.waitUntil("recommended albums", 3000, () -> app.screenText().contains("晚风与你"));
        app.tapText("晚风与你");
        // A recommended album opens its own track list, which shows its first chapter.
        app.waitUntil("the recommended album's tracks", 5000, () -> app.screenText().contains("第一章 重逢"));
    }

    @Test
    public void playBarShowsTheTrackPlaysAndPausesAndOpensThePlayPageAndList() {
        openAlbum("有声书", "雾城旧案", "第二集 旧照片");
        app.tapText("第二集 旧照片");
        app.waitUntil("the bar's track", 3000, () -> "第二集 旧照片".equals(app.text("main_tv_track_title")));
        // The duration and the album title are joined by two spaces.
        assertEquals("00:25  雾城旧案", app.text("main_tv_duration_and_album_title"));
        // The level of the play icon's drawable is 2 while playing and 1 while paused, as the taps
        // below check.
        assertEquals(2, playIconLevel());

        app.tap("main_fl_play_progress");
        assertFalse(player().isPlaying());
        assertEquals(1, playIconLevel());
        tapAgain("main_fl_play_progress");
        assertTrue(player().isPlaying());
        assertEquals(2, playIconLevel());

        app.tap("main_iv_play_tabulation");
        // The list button shows the album's three tracks, starting with the first.
        app.waitUntil("the play list", 3000, () -> rows().size() == 3);
        assertEquals("第一集 雨夜来电", rows().get(0));
        app.tap("framework_play_close");
        assertTrue(app.dialogs().isEmpty());

        app.tap("playbar_container");
        app.waitUntil("the play page", 3000, () -> app.screenText().contains("#framework_play_track_title_tv: 第二集 旧照片"));
        // The bar opens the play page without interrupting playback.
        assertTrue(player().isPlaying());
    }

    @Test
    public void playListDialogPlaysARowLoadsPagesSortsAndSetsThePlayMode() {
        // This album has 22 tracks, so its list comes in a page of 20 and a page of 2.
        openAlbum("相声评书", "三国群英传", "三国 第02回");
        openPlayPage();
        app.tap("framework_vg_play_list_btn");
        app.waitUntil("the first page", 3000, () -> rows().size() == 20);
        assertEquals("三国 第01回", rows().get(0));

        // scrolling to the end loads the next page
        View list = app.find("framework_play_list_lv");
        // The first drag loads the page of 2. The second scrolls to those rows so 第22回 can be
        // tapped; its id is 2052.
        drag(list, list.getWidth() / 2f, -1500);
        app.waitUntil("the next page", 3000, () -> rows().size() == 22);
        drag(list, list.getWidth() / 2f, -1500);
        app.tapText("三国 第22回");
        app.waitUntil("the tapped row playing", 3000, () -> current() == 2052 && player().isPlaying());

        // opened again, the list starts at the playing track's page; pulling down loads the page before
        app.tap("framework_play_close");
        app.tap("framework_vg_play_list_btn");
        // Reopened, the dialog starts at the page that holds 2052, the 2-row second page.
        app.waitUntil("the playing track's page", 3000, () -> rows().size() == 2);
        assertEquals("三国 第21回", rows().get(0));
        // A downward drag of 1200 from near the top loads the page before, in front, giving 22
        // rows that start at 第01回.
        drag(app.find("framework_play_list_lv"), list.getWidth() / 2f, 1200);
        app.waitUntil("the page before", 3000, () -> rows().size() == 22);
        assertEquals("三国 第01回", rows().get(0));

        app.tap("framework_sort");
        app.waitUntil("the list in reverse", 3000, () -> !rows().isEmpty() && "三国 第22回".equals(rows().get(0)));
        assertEquals("倒序", app.text("framework_sort"));
        // Reversing the order also reverses the player's list: 2052 moves to index 0 and stays
        // current, so sorting does not change what plays.
        assertEquals(2052, player().getPlayList().get(0).getDataId());
        assertEquals(2052, current());

        app.tap("framework_play_mode");
        assertEquals("单曲循环", app.text("framework_play_mode"));
        // One tap moves the mode from list order to single loop, in both the label and the player.
        assertEquals(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP, player().getPlayMode());
    }

    @Test
    @Config(shadows = SpeedRecordingMediaPlayer.class)
    public void speedDialogSetsThePlayersTempoAndKeepsItInThePreferences() {
        // speed is static and shared by every shadowed player, so it is set to 1 before use; any
        // other value later means the player set one.
        SpeedRecordingMediaPlayer.speed = 1f;
        openAlbum("有声书", "雾城旧案", "第二集 旧照片");
        openPlayPage();
        assertEquals("正常倍速", app.text("framework_tv_play_speed_btn"));
        app.tap("framework_vg_play_speed");
        app.tapText("1.5x");
        assertTrue(app.dialogs().isEmpty());
        // Picking 1.5x closes the dialog, relabels the button and shows a toast, yet the speed
        // recorded from the player is 1.4.
        assertEquals("1.5x", app.text("framework_tv_play_speed_btn"));
        assertEquals("已切换为1.5x倍速播放", sdkToast());
        assertEquals(1.4f, SpeedRecordingMediaPlayer.speed, 0.001f);
        android.content.SharedPreferences prefs = app.app.getSharedPreferences(SharedPreferencesUtil.FILE_NAME, 0);
        // The preferences keep both the table index (4) and the speed handed to the player (1.4).
        assertEquals(4, prefs.getInt("key_play_tempo", -1));
        assertEquals(1.4f, prefs.getFloat("key_play_tempo_for_play", 0f), 0.001f);

        // the next track plays at that speed too
        SpeedRecordingMediaPlayer.speed = 1f;
        app.tap("framework_iv_play_next_btn");
        app.waitUntil("the next track playing", 3000, () -> current() == 1002 && player().isPlaying());
        assertEquals(1.4f, SpeedRecordingMediaPlayer.speed, 0.001f);
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void unboughtPaidTrackIsRefusedWhileFreeAndAuditionTracksPlay() {
        openAlbum("有声书", "无声证人", "案三 最后的晚餐");
        app.tapText("案三 最后的晚餐");
        // Track 1033 becomes current but does not play; the paid-content dialog appears instead.
        app.waitUntil("the SDK's paid-content dialog", 3000, () -> app.screenText().contains("《无声证人》是付费内容， 付费收听整张专辑全部内容"));
        assertEquals(1033, current());
        assertFalse(player().isPlaying());

        app.tap("global_dialog_title_close");
        openPlayPage();
        assertEquals("付费节目，需购买整张专辑后才可完整收听哦~", app.text("framework_play_vip_tv_tip"));
        app.tap("framework_iv_play_btn_center_icon");
        // With the dialog closed, the play button only toasts a refusal, and a second of waiting
        // shows the position never left 0.
        assertEquals("购买后才能收听哦", sdkToast());
        app.settle(1000);
        assertFalse(player().isPlaying());
        assertEquals(0, player().getPlayCurrPositon());

        // 1032 has an 8 s sample: it plays that much and stops
        List<Integer> positions = new ArrayList<>();
        app.tap("framework_iv_play_prev_btn");
        app.waitUntil("the audition track playing", 3000, () -> current() == 1032 && player().isPlaying());
        // Samples the position once a second for up to 12 s while the track plays. At least 7
        // samples, the last still below 8 000 ms, show that it played most of the 8 s sample and
        // stopped before reaching its end.
        for (int i = 0; i < 12 && player().isPlaying(); i++) {
            positions.add(player().getPlayCurrPositon());
            app.settle(1000);
        }
        assertFalse(player().isPlaying());
        assertTrue(positions.toString(), positions.size() >= 7);
        assertTrue(positions.toString(), positions.get(positions.size() - 1) < 8000);
        assertEquals("试听结束，购买专辑后即可完整收听", app.text("framework_play_vip_tv_tip"));

        // the free track 1031 plays on past any sample length
        tapAgain("framework_iv_play_prev_btn");
        app.waitUntil("the free track playing", 3000, () -> current() == 1031 && player().isPlaying());
        int start = player().getPlayCurrPositon();
        app.settle(12_000);
        assertTrue(player().isPlaying());
        assertTrue(player().getPlayCurrPositon() >= start + 11_000);
    }

    @Test
    public void previousAndNextStopAtTheEndsOfTheListUnlessItLoops() {
        openAlbum("有声书", "雾城旧案", "第一集 雨夜来电");
        openPlayPage();
        assertEquals(1001, current());
        // On the first track previous is disabled, and tapping it anyway leaves 1001 current and
        // playing.
        assertFalse(app.find("framework_iv_play_prev_btn").isEnabled());
        assertTrue(app.find("framework_iv_play_next_btn").isEnabled());
        app.tap("framework_iv_play_prev_btn");
        assertEquals(1001, current());
        assertTrue(player().isPlaying());

        app.tap("framework_iv_play_next_btn");
        // Two taps on next, the second spaced past the filter, reach the last track, 1003.
        tapAgain("framework_iv_play_next_btn");
        app.waitUntil("the last track", 3000, () -> "第三集 夜访老宅".equals(app.text("framework_play_track_title_tv")));
        assertFalse(app.find("framework_iv_play_next_btn").isEnabled());
        assertTrue(app.find("framework_iv_play_prev_btn").isEnabled());
        tapAgain("framework_iv_play_next_btn");
        app.settle(1000);
        // In list mode, next on the last track does nothing: 1003 stays current and keeps playing.
        assertEquals(1003, current());
        assertTrue(player().isPlaying());

        // the play mode goes list, single loop, random, list loop
        app.tap("framework_vg_play_sort");
        assertEquals("已切换为单曲循环", sdkToast());
        // Three taps in all, each after the first spaced by tapAgain, go from list mode to list
        // loop.
        tapAgain("framework_vg_play_sort");
        tapAgain("framework_vg_play_sort");
        assertEquals("列表循环", app.text("framework_tv_play_sort_btn"));
        assertEquals(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP, player().getPlayMode());
        // In list loop both ends wrap around: next from 1003 gives the first track, and previous
        // from there gives the last.
        assertTrue(app.find("framework_iv_play_next_btn").isEnabled());
        tapAgain("framework_iv_play_next_btn");
        app.waitUntil("the first track again", 3000, () -> "第一集 雨夜来电".equals(app.text("framework_play_track_title_tv")));
        assertTrue(app.find("framework_iv_play_prev_btn").isEnabled());
        tapAgain("framework_iv_play_prev_btn");
        app.waitUntil("the last track again", 3000, () -> "第三集 夜访老宅".equals(app.text("framework_play_track_title_tv")));
        assertTrue(player().isPlaying());
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Robolectric's MediaPlayer keeps no playback speed: this one records the speed the player sets.
     */
    @Implements(MediaPlayer.class)
    public static class SpeedRecordingMediaPlayer extends ShadowMediaPlayer {
        /**
         * Static so the test can read it without a handle on the shadow; every shadowed
         * MediaPlayer writes the same field.
         */
        static float speed;
        /**
         * Starts as default params, so a get before any set still has an object to return.
         */
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            // Keeping the given params means later getPlaybackParams calls return the speed just
            // set; the speed is also copied out for the test.
            this.params = params;
            speed = params.getSpeed();
        }
    }

    /**
     * The SDK keeps these in static holders that outlive a test's application (listening history,
     * the audition flag, the cached recommendations, the toast queue): each test starts
     * them afresh, as a new process would.
     */
    private static void freshSdkSingletons() throws ReflectiveOperationException {
        // Each holder's static instance is replaced with a new object built by its no-argument
        // constructor.
        renew("com.ximalaya.ting.android.miyataopensdk.PlaybackTracker$InstanceHolder", "instance");
        renew("com.ximalaya.ting.android.miyataopensdk.fragment.playpage.cache.PlayingSoundCache$InstanceHolder", "instance");
        // Clears the album cache's remembered album id and its list of albums.
        setField(AlbumCache.getInstance(), "cachedAlbumId", 0L);
        ((List<?>) field(AlbumCache.class, "cachedAlbums").get(AlbumCache.getInstance())).clear();
        // The toast manager's state is static: it is set to not showing, with no last text and an
        // empty queue.
        Class<?> toasts = Class.forName("com.ximalaya.ting.android.miyataopensdk.framework.toast2.CustomToastManager");
        field(toasts, "showing").set(null, false);
        field(toasts, "lastToastText").set(null, null);
        ((List<?>) field(toasts, "queue").get(null)).clear();
    }

    private static void renew(String holder, String name) throws ReflectiveOperationException {
        // The new object is built from the field's declared type, with its constructor made
        // accessible even if private. A missing class, field or constructor throws
        // ReflectiveOperationException.
        java.lang.reflect.Field f = field(Class.forName(holder), name);
        java.lang.reflect.Constructor<?> c = f.getType().getDeclaredConstructor();
        c.setAccessible(true);
        f.set(null, c.newInstance());
    }

    private static void setField(Object target, String name, Object value) throws ReflectiveOperationException {
        // The field is looked up on target's runtime class, so it must be declared there and not
        // inherited.
        field(target.getClass(), name).set(target, value);
    }

    private static java.lang.reflect.Field field(Class<?> c, String name) throws NoSuchFieldException {
        // getDeclaredField only finds fields declared in c itself; setAccessible lets private ones
        // be read and set.
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private XmPlayerManager player() {
        // Looked up on every call from the driver's application, never kept in a field.
        return XmPlayerManager.getInstance(app.app);
    }

    private long current() {
        PlayableModel sound = player().getCurrSound();
        // Returns -1 when no sound is loaded, so waits that compare against a track id keep
        // polling.
        return sound == null ? -1 : sound.getDataId();
    }

    /**
     * Opens the SDK, the category and the album, whose first track the category list starts, and
     * waits for the album's track list.
     */
    private void openAlbum(String category, String album, String trackShown) {
        app.openAudioSdk();
        // The album is tapped only once its title shows in the category list, with up to 5 s for
        // each wait.
        app.tapText(category);
        app.waitUntil("the category's albums", 5000, () -> app.screenText().contains(album));
        app.tapText(album);
        app.waitUntil("the album's tracks", 5000, () -> app.screenText().contains(trackShown));
    }

    /** Taps the play bar and waits for the play page of the current track. */
    private void openPlayPage() {
        app.tap("playbar_container");
        // Waits until both the title view and the album-name view appear in the screen dump.
        app.waitUntil("the play page", 5000, () -> app.screenText().contains("#framework_play_track_title_tv: ")
                && app.screenText().contains("#framework_tv_play_album_name: "));
    }

    /** A second tap on the same view, after the SDK's click filter lets it through (600 ms). */
    private void tapAgain(String idName) {
        app.settle(400);
        app.tap(idName);
    }

    /** The text of the SDK's last toast (its toasts carry their own view). */
    private String sdkToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown. A toast without its own view falls back to
        // the shadow's text; otherwise the SDK's custom text view is read.
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        TextView text = toast.getView().findViewById(id("framework_tv_toast_custom"));
        return text == null ? null : text.getText().toString();
    }

    private int id(String name) {
        // Resolves an id name in the app's package; getIdentifier returns 0 when no such id
        // exists.
        return app.app.getResources().getIdentifier(name, "id", app.app.getPackageName());
    }

    private int playIconLevel() {
        // The level of this drawable is what tells playing (2) from paused (1).
        return ((ImageView) app.find("main_play_icon_img")).getDrawable().getLevel();
    }

    /** The titles of the play-list dialog's rows, in order. */
    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        // With no dialog open there is no list to read, so waits on the row count keep polling.
        if (app.dialogs().isEmpty()) return titles;
        ListView list = ((RefreshLoadMoreListView) app.find("framework_play_list_lv")).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only Track items are taken, so other adapter entries do not shift the indices the
            // tests check.
            if (adapter.getItem(i) instanceof Track) titles.add(((Track) adapter.getItem(i)).getTrackTitle());
        }
        return titles;
    }

    /** A finger pressed at x (half-way down the view, or near its top or bottom for a vertical move), moved by dy, lifted. */
    private void drag(View view, float x, float dy) {
        // A dy of 0 presses at mid-height for a sideways seek; an upward drag starts at 80% of the
        // height and a downward one at 20%. For example, with height 1000 and dy -1500 it starts
        // at 800 and ends at -700.
        float y0 = dy == 0 ? view.getHeight() / 2f : dy > 0 ? view.getHeight() * 0.2f : view.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 20 ms apart, each a tenth of dy; the lift comes at 400 ms, then 500 ms of
            // settling.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y0 + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y0 + dy, 0));
        app.settle(500);
    }
}
