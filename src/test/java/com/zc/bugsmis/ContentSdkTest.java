/*
 * Calls the app's album, tag and radio view models against the content server and waits for the
 * answers they pass to their callbacks, then checks the category the albums carry, the number of
 * tags and where radio paging ends.
 */
package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.zc.bugsmis.vm.VMAlbumList;
import com.zc.bugsmis.vm.VMLive;
import com.zc.bugsmis.vm.VMTagList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The app's view models against the content server: the category and tag they ask for, the page they ask for. */
@RunWith(RobolectricTestRunner.class)
public class ContentSdkTest {
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.close();
    }

    private <T> T await(AtomicReference<T> result) {
        // Polls for up to three seconds until the view model's callback has stored an answer, then
        // returns it.
        app.waitUntil("the content server's answer", 3000, () -> result.get() != null);
        return result.get();
    }

    @Test
    public void viewModelsGetFilteredListsAndPagingEnds() {
        AtomicReference<AlbumList> albums = new AtomicReference<>();
        new VMAlbumList().getAlbumList("1", "悬疑", albums::set);
        List<Album> found = await(albums).getAlbums();
        assertFalse(found.isEmpty());
        // Every album asked for with category "1" must carry category id 1.
        for (Album a : found) assertEquals(1, a.getCategoryId());

        AtomicReference<TagList> tags = new AtomicReference<>();
        new VMTagList().getTagList("2", tags::set);
        assertEquals(2, await(tags).getTagList().size());

        VMLive live = new VMLive();
        AtomicReference<RadioList> radios = new AtomicReference<>();
        live.getNetRadios(radios::set);
        assertFalse(await(radios).getRadios().isEmpty());
        live.setMPageNum(2);
        // Cleared first, so await waits for the page-2 answer rather than returning the page-1
        // list still held.
        radios.set(null);
        live.getNetRadios(radios::set);
        // Page 2 comes back empty, which ends the paging.
        assertTrue(await(radios).getRadios().isEmpty());
    }
}
