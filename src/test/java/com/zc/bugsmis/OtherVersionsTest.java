package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.belvelia.zc.model_comm.util.LiveDataBus;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.zc.bugsmis.cmgame.activities.CmGameMainActivity;
import com.zc.bugsmis.cmgame.activities.Main2Activity;
import com.zc.bugsmis.ui.activities.BannerActivity;
import com.zc.bugsmis.ui.fragments.HomeFragment;
import com.zc.bugsmis.ui.fragments.VideoFragment;
import com.zc.bugsmis.vm.VMTagList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** Screens and view models of other versions of the app, which nothing in this version starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class OtherVersionsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void gameCentreListsTheGamesAndOpensOne() {
        app.startActivity(CmGameMainActivity.class);
        assertTrue(app.screenText().contains("2048"));
        app.tapText("2048");
        assertFalse(app.dialogs().isEmpty());
    }

    @Test
    public void olderGameCentreListsTheGames() {
        app.startActivity(Main2Activity.class);
        assertTrue(app.screenText().contains("Snake"));
    }

    @Test
    public void oldHomeTabShowsItsCardsAndOpensTheGameCentre() {
        app.atLocalHour(9).showFragment(new HomeFragment());
        assertEquals("上午好", app.text("tv_title"));
        ViewPager cards = (ViewPager) app.find("vp");
        assertEquals(2, cards.getAdapter().getCount());
        assertEquals(1, cards.getCurrentItem());
        View gameCard = ((androidx.fragment.app.FragmentPagerAdapter) cards.getAdapter()).getItem(0).getView();
        gameCard.findViewById(R.id.img_comm_fragment).performClick();
        app.settle(500);
        assertTrue(app.current() instanceof CmGameMainActivity);
    }

    @Test
    public void videoCardAsksForTheFirstTab() {
        AtomicReference<Object> asked = new AtomicReference<>();
        LiveDataBus.get().with("showBottomNavigation").observeForever(asked::set);
        app.showFragment(new VideoFragment()).tap("img_comm_fragment");
        assertEquals(1, asked.get());
    }

    @Test
    public void bannerPageAsksTheContentServer() {
        app.startActivity(BannerActivity.class);
        assertEquals(View.VISIBLE, app.find("rv_banner").getVisibility());
        assertTrue(app.toast() == null);
    }

    @Test
    public void tagListViewModelReadsTheContentServersCategories() {
        AtomicReference<CategoryList> categories = new AtomicReference<>();
        new VMTagList().getCategory(categories::set);
        app.waitUntil("the categories", 3000, () -> categories.get() != null);
        assertFalse(categories.get().getCategories().isEmpty());
    }
}
