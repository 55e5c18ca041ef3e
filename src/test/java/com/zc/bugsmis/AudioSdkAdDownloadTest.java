/*
 * Taps the home list's download ad and follows the SDK's download of the APK from the test's ad
 * server: progress and completion notifications, the installer intent, the download centre's rows,
 * pausing with a ranged resume, and deletion. setUp opens the SDK, then uses reflection to put a
 * fresh download manager in its singleton holder and clear FileProvider's root cache, and waits
 * for the manager's records, so a test does not see the application of an earlier test. Tests poll
 * the manager's info map through info() and waitForStatus; while waiting, waitForStatus also notes
 * whether a notification with a content view was posted.
 */
package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.InnerHelper;
import com.ximalaya.ting.android.adsdk.download.task.DownloadTaskManager;
import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Map;

import stubs.ad.AdServer;

/** The home page's download ad: the app downloaded from the ad server, its notifications, install and the download centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class AudioSdkAdDownloadTest {
    /**
     * Path under the ad server's base URL: info() matches downloads by this prefix, and
     * requests(APK) counts the server's requests for it.
     */
    private static final String APK = "apk/nightradio.apk";
    private final AppDriver app = new AppDriver();
    /**
     * An array so the lambda in waitForStatus can set it; once set, it stays set for the rest of
     * the test.
     */
    private final boolean[] progressShown = new boolean[1];

    @Before
    public void setUp() throws Exception {
        app.openAudioSdk();
        // the download manager is a singleton holding the application it was made with: make it for this one
        java.lang.reflect.Field f = Class.forName(DownloadTaskManager.class.getName() + "$DownloadTaskManagerHolder")
                .getDeclaredField("INSTANCE");
        f.setAccessible(true);
        java.lang.reflect.Constructor<DownloadTaskManager> make = DownloadTaskManager.class.getDeclaredConstructor();
        make.setAccessible(true);
        // The field is static, so the target passed is null.
        f.set(null, make.newInstance());
        // the FileProvider caches its roots: those of an earlier test's application
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The info map stays null until the records are loaded; info() treats null as no download.
        app.waitUntil("the download records", 3000, () -> DownloadTaskManager.getInstance().getInfoMap() != null);
    }

    @After
    public void tearDown() {
        app.close();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void tappingTheDownloadAdDownloadsTheAppWithANotificationAndOffersInstall() throws Exception {
        tapAd("Night radio");
        XmDownloadInfo info = waitForStatus(3, 8000);
        assertTrue("a progress notification while downloading", progressShown[0]);
        assertEquals(AdServer.APK_SIZE, new File(info.getSavePath()).length());
        // A single request for the APK shows the download ran in one piece, unlike the resume
        // test's two.
        assertEquals(1, app.ads.requests(APK).size());
        // the completion notification, and the installer asked with the app's FileProvider URI
        Notification done = notification();
        assertEquals("Night Radio", done.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("下载完成，点击安装", done.extras.getString(Notification.EXTRA_TEXT));
        Intent install = app.toOtherApps.get(app.toOtherApps.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // Built from the authority com.zc.bugsmis.fileprovider, the root external_files, the
        // xm_ad_download directory and the file name Night Radio.apk, with its space encoded as
        // %20.
        assertEquals("content://com.zc.bugsmis.fileprovider/external_files/xm_ad_download/Night%20Radio.apk",
                install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(app.ads.requests("ad-action/download").isEmpty());   // the download's action records

        // tapping the notification (through the SDK's receiver) asks the installer again
        app.toOtherApps.clear();
        done.contentIntent.send();
        app.waitUntil("the installer asked again", 2000, () -> !app.toOtherApps.isEmpty());
        assertEquals(install.getData(), app.toOtherApps.get(0).getData());
    }

    @Test
    public void theDownloadCentreListsTheDownloadedApp() {
        tapAd("Night radio");
        waitForStatus(3, 8000);
        InnerHelper.getInstance().startSDKDownloadCenter();
        app.waitUntil("the download centre", 3000, () -> app.screenText().contains("#xm_ad_rv_item_tv_title: Night Radio.apk"));
        assertEquals("安装", app.text("xm_ad_rv_item_btn"));
        assertEquals("100%", app.text("xm_ad_rv_item_tv_pro"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void aDownloadStartedWhileTheCentreShowsNoTasksAppearsAsItsRow() {
        // Looked up before the centre opens, while the home list is still on screen.
        View ad = ad("Night radio");
        InnerHelper.getInstance().startSDKDownloadCenter();
        app.waitUntil("the empty centre", 3000, () -> app.screenText().contains("暂无下载任务"));
        ad.performClick();
        app.waitUntil("the download under way", 5000, () -> info() != null);
        app.leaveAndReturn();
        // The row is expected only after app.leaveAndReturn(), and the empty-list text must then
        // be gone.
        app.waitUntil("the download's row", 8000, () -> app.screenText().contains("#xm_ad_rv_item_tv_title: Night Radio.apk"));
        assertFalse(app.screenText().contains("暂无下载任务"));
    }

    @Test
    public void aPausedDownloadResumesWhereItStoppedAndFinishes() {
        tapAd("Night radio");
        // Waits for progress above 10 so the pause lands mid-download, with part of the file on
        // disk.
        app.waitUntil("the download under way", 5000, () -> info() != null && info().status == 2 && info().progress > 10);
        InnerHelper.getInstance().startSDKDownloadCenter();
        app.waitUntil("the row's pause button", 3000, () -> app.screenText().contains("#xm_ad_rv_item_btn: 暂停"));
        // Tapping the row while the button reads 暂停 pauses it; the tap below resumes it once the
        // button reads 继续.
        app.find("xm_ad_rv_item_rl_layout").performClick();
        XmDownloadInfo info = waitForStatus(4, 3000);
        long kept = new File(info.getSavePath()).length();
        assertTrue(kept > 0 && kept < AdServer.APK_SIZE);
        app.waitUntil("the row paused", 3000, () -> app.screenText().contains("#xm_ad_rv_item_btn: 继续"));

        app.find("xm_ad_rv_item_rl_layout").performClick();
        waitForStatus(3, 8000);
        assertEquals(2, app.ads.requests(APK).size());
        // The resumed request asks for the rest of the file: for example, 40000 kept bytes give
        // "bytes=40000-".
        assertEquals("bytes=" + kept + "-", app.ads.requests(APK).get(1).params.get("Range"));
        assertEquals(AdServer.APK_SIZE, new File(info.getSavePath()).length());
    }

    @Test
    public void deletingTheDownloadRemovesItFromTheList() {
        tapAd("Night radio");
        XmDownloadInfo info = waitForStatus(3, 8000);
        InnerHelper.getInstance().startSDKDownloadCenter();
        app.waitUntil("the row", 3000, () -> app.screenText().contains("Night Radio.apk"));
        // Edit mode, select the row, delete all, then confirm the dialog.
        app.tap("xm_ad_download_edit");
        app.find("xm_ad_rv_item_rl_layout").performClick();
        app.tap("xm_ad_download_delete_all");
        app.tapText("确认");
        app.waitUntil("the empty list", 3000, () -> app.screenText().contains("暂无下载任务"));
        assertNull(info());
        // info was captured before the delete, so its save path is still known after the manager
        // has dropped the record.
        assertFalse(new File(info.getSavePath()).exists());
    }

    // ---------------------------------------------------------------- helpers

    /** Finds the ad's row in the home list (scrolling to it) and taps it. */
    private void tapAd(String title) {
        ad(title).performClick();
    }

    /** The ad's clickable row in the home list (scrolled to). */
    private View ad(String title) {
        app.waitUntil("the ad " + title + " on the home page", 6000, () -> row(title) != null);
        View v = row(title);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    private View row(String title) {
        ListView list = ((RefreshLoadMoreListView) app.find("main_listview")).getRefreshableView();
        // At most 10 half-height scrolls; the loop stops early once the last item is visible. For
        // example, with 20 items and last visible position 19, it returns whatever was found,
        // possibly null.
        for (int i = 0; i < 10; i++) {
            View found = find(list, title);
            if (found != null || list.getLastVisiblePosition() >= list.getCount() - 1) return found;
            list.scrollListBy(list.getHeight() / 2);
            app.settle(100);
        }
        return null;
    }

    private static View find(View v, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        View found = null;
        // Depth-first; the loop stops at the first match.
        for (int i = 0; v instanceof ViewGroup && found == null && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    /** The download of the ad's app, or null. */
    private XmDownloadInfo info() {
        Map<String, XmDownloadInfo> infos = DownloadTaskManager.getInstance().getInfoMap();
        if (infos == null) return null;
        // A prefix match, so a download URL with anything after the APK path still counts.
        for (XmDownloadInfo i : infos.values()) if (i.url.startsWith(app.ads.baseUrl() + "/" + APK)) return i;
        return null;
    }

    private XmDownloadInfo waitForStatus(int status, long ms) {
        app.waitUntil("download status " + status, ms, () -> {
            Notification n = notification();
            if (n != null && n.contentView != null) progressShown[0] = true;
            return info() != null && info().status == status;
        });
        return info();
    }

    private Notification notification() {
        java.util.List<Notification> all = shadowOf(app.app.getSystemService(NotificationManager.class)).getAllNotifications();
        // The first notification posted, or null when none is posted.
        return all.isEmpty() ? null : all.get(0);
    }
}
