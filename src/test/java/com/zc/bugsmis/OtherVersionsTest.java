/*
 * Starts game-centre activities, the home and video fragments and the banner activity directly by
 * class, taps them through AppDriver, and checks toasts, view visibility, dialogs, the current
 * activity, a LiveDataBus message and the request the banner page sends to a local HTTP server.
 */
package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.belvelia.zc.model_comm.util.LiveDataBus;
import com.zc.bugsmis.cmgame.activities.CmGameMainActivity;
import com.zc.bugsmis.cmgame.activities.Main2Activity;
import com.zc.bugsmis.ui.activities.BannerActivity;
import com.zc.bugsmis.ui.fragments.HomeFragment;
import com.zc.bugsmis.ui.fragments.VideoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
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

    /** The game centre's switch floats the app's view over a running game; its tap shows the second button, which hides it. */
    @Test
    public void gameCentreFloatsItsViewOverARunningGame() {
        // tap returns the driver, so calls can be chained; one tap turns the floating-view switch
        // on.
        app.startActivity(CmGameMainActivity.class).tap("move_view_switch");
        runFirstGame();
        ((View) app.find("button_one").getParent().getParent()).performClick();   // the floating view
        assertEquals("这里被点击了", app.toast());
        assertEquals(View.VISIBLE, app.find("button_two").getVisibility());
        app.tap("button_two");
        assertEquals(View.GONE, app.find("button_two").getVisibility());
    }

    /** In the older game centre, switching the floating view off again leaves the running game without it. */
    @Test
    public void olderGameCentreSwitchedOffFloatsNothing() {
        // Two taps turn the switch on and then off again.
        app.startActivity(Main2Activity.class).tap("move_view_switch").tap("move_view_switch");
        runFirstGame();
        assertEquals(1, app.dialogs().size());
        // The game's dialog is the only one shown, and it holds no floating view.
        assertNull(app.dialogs().get(0).findViewById(R.id.button_one));
    }

    private void runFirstGame() {
        ((ViewGroup) app.find("gameView")).getChildAt(0).performClick();
        app.settle(300);
    }

    @Test
    public void oldHomeTabShowsItsCardsAndOpensTheGameCentre() {
        // With the local hour set to 9, the greeting should be 上午好.
        app.atLocalHour(9).showFragment(new HomeFragment());
        assertEquals("上午好", app.text("tv_title"));
        ViewPager cards = (ViewPager) app.find("vp");
        assertEquals(2, cards.getAdapter().getCount());
        // The pager opens on its second card, index 1.
        assertEquals(1, cards.getCurrentItem());
        // Card 0 is the game card, and its image opens the game centre.
        View gameCard = ((androidx.fragment.app.FragmentPagerAdapter) cards.getAdapter()).getItem(0).getView();
        gameCard.findViewById(R.id.img_comm_fragment).performClick();
        app.settle(500);
        assertTrue(app.current() instanceof CmGameMainActivity);
    }

    @Test
    public void videoCardAsksForTheFirstTab() {
        AtomicReference<Object> asked = new AtomicReference<>();
        // observeForever keeps the last value posted on the "showBottomNavigation" channel, which
        // should be 1 after the tap.
        LiveDataBus.get().with("showBottomNavigation").observeForever(asked::set);
        app.showFragment(new VideoFragment()).tap("img_comm_fragment");
        assertEquals(1, asked.get());
    }

    /** The banner page asks the content server for the home banners (category 0) and shows its error. */
    @Test
    public void bannerPageAsksTheContentServerForItsBanners() throws IOException {
        List<String> asked = new ArrayList<>();
        // Port 0 on the loopback address lets the system choose a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            asked.add(ex.getRequestURI().toString());
            // Status 500 with a length of -1 sends no body, so the banner page gets an error to
            // show.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        server.start();
        try {
            // The xm.server property sends the content requests to the local server.
            System.setProperty("xm.server", "http://127.0.0.1:" + server.getAddress().getPort());
            app.startActivity(BannerActivity.class);
            app.waitUntil("the error", 3000, () -> app.toast() != null);
            assertEquals(1, asked.size());
            assertTrue(asked.get(0), asked.get(0).startsWith("/openapi/banners?") && asked.get(0).contains("category_id=0"));
        } finally {
            // stop(0) closes the server at once, whether or not the assertions passed.
            server.stop(0);
        }
    }
}
