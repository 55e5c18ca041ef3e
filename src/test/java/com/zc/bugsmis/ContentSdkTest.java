package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankAlbumList;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.zc.bugsmis.vm.VMAlbumList;
import com.zc.bugsmis.vm.VMLive;
import com.zc.bugsmis.vm.VMRankAlbumList;
import com.zc.bugsmis.vm.VMTagList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The content SDK stand-in as the app's view models and player bar use it, against the content server. */
@RunWith(RobolectricTestRunner.class)
public class ContentSdkTest {
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.close();
    }

    private <T> T await(AtomicReference<T> result) {
        app.waitUntil("the content server's answer", 3000, () -> result.get() != null);
        return result.get();
    }

    @Test
    public void viewModelsGetFilteredListsAndPagingEnds() {
        AtomicReference<AlbumList> albums = new AtomicReference<>();
        new VMAlbumList().getAlbumList("1", "悬疑", albums::set);
        List<Album> found = await(albums).getAlbums();
        assertFalse(found.isEmpty());
        for (Album a : found) assertEquals(1, a.getCategoryId());

        AtomicReference<TagList> tags = new AtomicReference<>();
        new VMTagList().getTagList("2", tags::set);
        assertEquals(2, await(tags).getTagList().size());

        AtomicReference<RankAlbumList> rank = new AtomicReference<>();
        new VMRankAlbumList().getRankAlbum("11", "", rank::set);
        assertEquals(Arrays.asList(102L, 101L, 103L), ids(await(rank).getAlbums()));

        VMLive live = new VMLive();
        AtomicReference<RadioList> radios = new AtomicReference<>();
        live.getNetRadios(radios::set);
        assertFalse(await(radios).getRadios().isEmpty());
        live.setMPageNum(2);
        radios.set(null);
        live.getNetRadios(radios::set);
        assertTrue(await(radios).getRadios().isEmpty());
    }

    private static List<Long> ids(List<Album> albums) {
        List<Long> ids = new ArrayList<>();
        for (Album a : albums) ids.add(a.getId());
        return ids;
    }

    @Test
    public void playerCallsItsListenersAsPlaybackProceeds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_000, 0));
        List<String> events = new ArrayList<>();
        XmPlayerManager player = XmPlayerManager.getInstance(app.app);
        player.addPlayerStatusListener(new IXmPlayerStatusListener() {
            @Override public void onSoundSwitch(PlayableModel last, PlayableModel cur) {
                events.add("switch " + (cur == null ? null : cur.getDataId()));
            }
            @Override public void onSoundPlayComplete() { events.add("complete"); }
            @Override public void onSoundPrepared() { events.add("prepared"); }
            @Override public void onPlayStop() { events.add("stop"); }
            @Override public void onPlayStart() { events.add("start"); }
            @Override public void onPlayProgress(int pos, int duration) { }
            @Override public void onPlayPause() { events.add("pause"); }
            @Override public boolean onError(XmPlayerException e) { events.add("error"); return false; }
            @Override public void onBufferingStop() { }
            @Override public void onBufferingStart() { }
            @Override public void onBufferProgress(int percent) { }
        });
        player.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
        player.playList(Arrays.asList(track(2001), track(2002)), 0);
        app.settle(500);
        assertEquals(Arrays.asList("switch 2001", "prepared", "start"), events);
        player.pause();
        assertFalse(player.isPlaying());
        assertEquals("pause", events.get(events.size() - 1));

        events.clear();
        player.play();
        app.advance(10_000);   // the first track ends, the second plays and ends: the list is over
        assertEquals(Arrays.asList("start", "complete", "switch 2002", "prepared", "start", "complete"), events);
        assertFalse(player.isPlaying());
    }

    private static Track track(long id) {
        Track t = new Track();
        t.setDataId(id);
        t.setTrackTitle("track " + id);
        return t;
    }
}
