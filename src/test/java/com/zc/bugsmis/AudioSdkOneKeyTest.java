/*
 * Opens the audio SDK's one-key page from the home card and checks what the screen shows against
 * the player singleton. Player state comes from XmPlayerManager.getInstance on the driver's
 * application, read through current and playList, while rows reads the play-list dialog's adapter.
 * The SDK's click filter and the pager's animation only move on as time passes, so openTab,
 * tapAgain and drag all advance it with app.settle. Each test starts at openFromHomeCard, which
 * waits for the page's track name, and tearDown closes the driver after every test.
 */
package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The audio SDK's one-key listening ("私人FM"): its page opened from the home page's card and from
 * the play bar, the channels as tabs, continuous play of a channel through its pages, and its
 * play-list dialog. Scene 1 has channels 11 (4 tracks), 12, 13 (3 tracks) and 31 (25 tracks of
 * album 203, so a second page). (The SDK's click filter reads the clock, so its package follows
 * the test's clock.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi",
        instrumentedPackages = "com.ximalaya.ting.android.miyataopensdk.framework.util")
public class AudioSdkOneKeyTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // Runs after each test, whether it passed or failed.
        app.close();
    }

    // ---------------------------------------------------------------- job

    @Test
    public void homeCardOpensOneKeyListeningWhoseControlsDriveThePlayerAndThePlayBarReturnsToIt() {
        // The card is reached by scrolling the home list first, so the assertions below only start
        // once the one-key page shows its track name.
        openFromHomeCard();
        assertTrue(app.screenText().contains("私人FM"));
        for (String channel : Arrays.asList("悬疑推理", "相声评书", "亲子时光", "评书连播")) {
            // Each channel must appear as a TextView line of the screen dump; the same title in
            // another kind of view would not count.
            assertTrue(channel, app.screenText().contains("TextView: " + channel));
        }
        // Playback starts with no tap: the first channel's first track, 1001, must become current
        // and play on its own.
        app.waitUntil("the first channel playing", 5000, () -> current() == 1001 && player().isPlaying());
        // Channel 11's four tracks, in the order the player holds them; 1031 follows 1003
        // directly.
        assertEquals(Arrays.asList(1001L, 1002L, 1003L, 1031L), playList());
        assertEquals("第一集 雨夜来电", app.text("onekey_track_name"));
        assertEquals("下一首：第二集 旧照片", app.text("onekey_next_track_name"));
        assertEquals("00:20", app.text("onekey_play_btn"));

        // The first tap pauses at once. The second goes through tapAgain, because the click filter
        // would drop another tap on the same view this soon.
        app.tap("onekey_play_btn");
        assertFalse(player().isPlaying());
        tapAgain("onekey_play_btn");
        assertTrue(player().isPlaying());
        // This tap also follows the previous one within the filter's window, so it is spaced the
        // same way.
        tapAgain("onekey_next");
        app.waitUntil("the next track playing", 5000, () -> current() == 1002 && player().isPlaying());
        assertEquals("第二集 旧照片", app.text("onekey_track_name"));
        assertEquals("下一首：第三集 夜访老宅", app.text("onekey_next_track_name"));

        // the play bar shows the channel; tapped, it opens the one-key page again, still playing
        app.back();
        // Back to the home page: its play bar must name the track now playing, 1002.
        app.waitUntil("the home page's play bar", 5000, () -> app.screenText().contains("#main_tv_track_title: 第二集 旧照片"));
        // On the bar, the duration and the channel name are joined by two spaces.
        assertEquals("00:25  悬疑推理", app.text("main_tv_duration_and_album_title"));
        app.tap("playbar_container");
        app.waitUntil("the one-key page", 5000, () -> app.screenText().contains("#onekey_track_name: 第二集 旧照片"));
        // Reopening from the bar must not restart the channel: 1002 stays current and keeps
        // playing.
        assertEquals(1002, current());
        assertTrue(player().isPlaying());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void aChannelPlaysItsTracksInOrderAndGoesOnIntoThePageAfterItsLastTrack() {
        // Every media source reports 2 000 ms of audio and a 100 ms preparation delay. Channel
        // 31's 25 tracks then take about 25 × 2.1 s = 52.5 s, which fits inside the 70 s wait
        // below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2_000, 100));
        // Receives every switch from the time the recorder is added, including the tab change, so
        // the check below cuts this list at 2301.
        List<Long> played = new ArrayList<>();
        openFromHomeCard();
        app.waitUntil("the first channel playing", 5000, () -> current() == 1001);
        // Added only once 1001 is current, so the first entries recorded come from the first
        // channel.
        player().addPlayerStatusListener(new SwitchRecorder(played));
        openTab("评书连播");
        app.waitUntil("the channel's first page playing", 5000, () -> current() == 2301 && player().isPlaying());
        // The first page holds 20 of the channel's 25 tracks (2301–2320); the other five arrive
        // only when the next page is asked for.
        assertEquals(20, playList().size());

        // the 20th track ends: the page after 2320 is asked for and plays on
        app.waitUntil("the channel's last track played to its end", 70_000,
                () -> current() == 2325 && player().getPlayerStatus() == XmPlayerManager.STATE_COMPLETED);
        // Builds 2301 to 2325. The switches recorded from 2301 on must equal this exactly, so no
        // track is skipped, repeated or reordered across the page boundary.
        List<Long> expected = new ArrayList<>();
        for (long id = 2301; id <= 2325; id++) expected.add(id);
        assertEquals(expected, played.subList(played.indexOf(2301L), played.size()));
        // The second page was appended to the same play list, which now holds all 25 ids in order.
        assertEquals(expected, playList());
        assertEquals("第二十五回", app.text("onekey_track_name"));
    }

    @Test
    public void switchingTheChannelTabPlaysThatChannelAndComingBackResumesIt() {
        // Tab switching starts from channel 11 already playing.
        openFromHomeCard();
        app.waitUntil("the first channel playing", 5000, () -> current() == 1001 && player().isPlaying());
        openTab("亲子时光");
        app.waitUntil("the tab's channel playing", 5000, () -> current() == 3011 && player().isPlaying());
        // Channel 13's three tracks; their ids do not form one run.
        assertEquals(Arrays.asList(3011L, 3012L, 3021L), playList());
        // The current sound is a Track whose channel id, 13, ties it to the tapped tab.
        assertEquals(13, ((Track) player().getCurrSound()).getChannelId());
        assertEquals("小星星", app.text("onekey_track_name"));

        openTab("评书连播");
        app.waitUntil("the tab's channel playing", 5000, () -> current() == 2301 && player().isPlaying());
        // No tapAgain is needed here: openTab's three 400 ms settles after its own tap already
        // carry this tap past the click filter.
        app.tap("onekey_next");
        app.waitUntil("its second track", 5000, () -> current() == 2302 && player().isPlaying());
        openTab("悬疑推理");
        app.waitUntil("the first channel again", 5000, () -> current() == 1001 && player().isPlaying());
        openTab("评书连播");
        // Coming back to channel 31 resumes at 2302, where it was left, rather than at 2301.
        app.waitUntil("the channel where it was left", 5000, () -> current() == 2302 && player().isPlaying());
        assertEquals("第二回", app.text("onekey_track_name"));
    }

    @Test
    public void thePlayListDialogShowsTheChannelsListPageByPageFromThePageAndFromThePlayBar() {
        openFromHomeCard();
        openTab("评书连播");
        app.waitUntil("the channel playing", 5000, () -> current() == 2301 && player().isPlaying());
        // The list button opens the play-list dialog, which first loads the channel's first page
        // of 20 rows.
        app.tap("onekey_play_list");
        app.waitUntil("the channel's first page", 5000, () -> rows().size() == 20);
        assertEquals("第一回", rows().get(0));
        assertEquals("第二十回", rows().get(19));

        // scrolled to its end, it asks for the page after the last row
        View list = app.find("framework_play_list_lv");
        // Dragging up 1500 px from low in the list scrolls it to its end, and that asks for the
        // page after 2320.
        drag(list, -1500);
        app.waitUntil("the next page", 5000, () -> rows().size() == 25);
        assertEquals("第二十五回", rows().get(24));
        // At most three more drags, until row 2322 shows in the screen dump, so that tapText can
        // find it there.
        for (int i = 0; i < 3 && !app.screenText().contains("#framework_sound_title: 第二十二回"); i++) drag(list, -1500);
        app.tapText("第二十二回");
        app.waitUntil("the tapped row playing", 5000, () -> current() == 2322 && player().isPlaying());
        app.tap("framework_play_close");
        // Closing leaves no dialog, and the page behind now names the tapped track.
        assertTrue(app.dialogs().isEmpty());
        assertEquals("第二十二回", app.text("onekey_track_name"));

        // the play bar's list button shows the one-key list too
        app.back();
        app.waitUntil("the home page's play bar", 5000, () -> app.screenText().contains("#main_tv_track_title: 第二十二回"));
        // The home play bar's list button opens the same dialog, which starts again at the
        // channel's first page of 20 rows and has its close button.
        app.tap("main_iv_play_tabulation");
        app.waitUntil("the channel's list", 5000, () -> rows().size() == 20);
        assertEquals("第一回", rows().get(0));
        assertTrue(app.screenText().contains("#framework_play_close"));
    }

    // ---------------------------------------------------------------- helpers

    /** Records the sounds the player switches to. */
    private static final class SwitchRecorder implements IXmPlayerStatusListener {
        /**
         * The list is owned by the test that reads it.
         */
        private final List<Long> played;

        SwitchRecorder(List<Long> played) {
            this.played = played;
        }

        @Override public void onSoundSwitch(PlayableModel last, PlayableModel now) {
            // A switch to nothing is not recorded. The other callbacks stay empty, because only
            // switches matter here.
            if (now != null) played.add(now.getDataId());
        }
        @Override public void onPlayStart() { }
        @Override public void onPlayPause() { }
        @Override public void onPlayStop() { }
        @Override public void onSoundPlayComplete() { }
        @Override public void onSoundPrepared() { }
        @Override public void onBufferingStart() { }
        @Override public void onBufferingStop() { }
        @Override public void onBufferProgress(int percent) { }
        @Override public void onPlayProgress(int position, int duration) { }
        @Override public boolean onError(XmPlayerException e) { return false; }
    }

    private XmPlayerManager player() {
        // Looked up on every call from the driver's application, never kept in a field.
        return XmPlayerManager.getInstance(app.app);
    }

    private long current() {
        PlayableModel sound = player().getCurrSound();
        // Returns -1 when no sound is loaded, so waits that compare against a track id simply keep
        // polling.
        return sound == null ? -1 : sound.getDataId();
    }

    private List<Long> playList() {
        List<Long> ids = new ArrayList<>();
        // Ids of the player's whole play list, in the player's order.
        for (Track t : player().getPlayList()) ids.add(t.getDataId());
        return ids;
    }

    /** Opens the SDK and taps the home page's private-FM card. */
    private void openFromHomeCard() {
        app.openAudioSdk();
        ((RefreshLoadMoreListView) app.find("main_listview")).getRefreshableView().setSelection(5);
        app.settle(300);
        app.tapText("去收听 >");
        app.waitUntil("the one-key page", 5000, () -> app.screenText().contains("#onekey_track_name"));
    }

    /** Taps a channel tab; the pager's page slides in as the screen is drawn. */
    private void openTab(String name) {
        app.settle(400);   // past the click filter
        app.tapText(name);
        // Draws the decor view three times, settling 400 ms after each, so the pager's page can
        // slide in. A 1×1 bitmap is enough, since only the draw pass matters, not its pixels.
        View decor = app.current().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            decor.draw(canvas);
            app.settle(400);
        }
    }

    /** A second tap on the same view, after the SDK's click filter lets it through (600 ms). */
    private void tapAgain(String idName) {
        app.settle(400);
        app.tap(idName);
    }

    /** The titles of the play-list dialog's rows, in order. */
    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        // With no dialog open there is no list to read; an empty result keeps waits on the row
        // count polling.
        if (app.dialogs().isEmpty()) return titles;
        ListAdapter adapter = ((RefreshLoadMoreListView) app.find("framework_play_list_lv")).getRefreshableView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only Track items are taken, so other adapter entries do not shift the indices the
            // tests check.
            if (adapter.getItem(i) instanceof Track) titles.add(((Track) adapter.getItem(i)).getTrackTitle());
        }
        return titles;
    }

    /** A finger pressed near the bottom (dy < 0) or top of the view, moved by dy, lifted. */
    private void drag(View view, float dy) {
        float x = view.getWidth() / 2f;
        // An upward drag (dy < 0) starts at 80% of the height, any other at 20%. For example, with
        // height 1000 and dy -1500: down at 800, ten moves of -150 each, lifted at -700.
        float y0 = dy > 0 ? view.getHeight() * 0.2f : view.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move is 20 ms after the last, and the lift comes at 400 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y0 + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y0 + dy, 0));
        // Leaves 500 ms afterwards for the scroll and any page load to finish.
        app.settle(500);
    }
}
