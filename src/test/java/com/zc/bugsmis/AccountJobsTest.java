package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.belvelia.zc.model_comm.util.AppConfig;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.zc.bugsmis.exp.CrashHandler;
import com.zc.bugsmis.reciver.MyPlayerReceiver;
import com.zc.bugsmis.ui.activities.DescriptionActivity;
import com.zc.bugsmis.ui.activities.FeedbackActivity;
import com.zc.bugsmis.ui.activities.HomeActivity;
import com.zc.bugsmis.ui.activities.NoticeInfoActivity;
import com.zc.bugsmis.ui.activities.NotifyListActivity;
import com.zc.bugsmis.ui.activities.ProvisionActivity;
import com.zc.bugsmis.ui.activities.SettingsActivity;
import com.zc.bugsmis.ui.activities.WXLoginAtivity;
import com.zc.bugsmis.ui.activities.WalletActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** The account, home, friends and mine jobs, and the app's handlers, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class AccountJobsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void agreementOpensFromTheLoginScreen() {
        AppConfig.isFirst.put(false);
        app.grantPermissions().launch();
        app.waitUntil("login screen", 5000, () -> app.current() instanceof WXLoginAtivity);
        app.tap("user_agreement");
        assertTrue(app.current() instanceof ProvisionActivity);
        assertEquals("用户协议", app.text("base_top_title"));
        assertEquals("file:///android_asset/provision.txt", shadowOf((WebView) app.find("vb")).getLastLoadedUrl());
    }

    @Test
    public void loginNeedsTheTickedAgreementAndSendsTheRequestToWechat() throws Exception {
        AppConfig.isFirst.put(false);
        app.installWechat().grantPermissions().launch();
        app.waitUntil("login screen", 5000, () -> app.current() instanceof WXLoginAtivity);
        app.tap("btn_login");
        assertEquals("请先勾选用户协议！", app.toast());
        assertTrue(app.toOtherApps.isEmpty());
        app.tap("checkbox_user").tap("btn_login");
        assertEquals("com.tencent.mm", app.toOtherApps.get(0).getComponent().getPackageName());
        app.wechatAuth("a-new-user");
        app.waitUntil("home screen", 5000, () -> app.current() instanceof HomeActivity);
    }

    @Test
    public void anUnknownTokenSendsTheUserBackToLogin() {
        AppConfig.isFirst.put(false);
        AppConfig.isGetPermission.put(true);
        AppConfig.Login.put(true);
        AppConfig.Token.put("no-such-token");
        app.grantPermissions().launch();
        app.waitUntil("login screen", 8000, () -> app.current() instanceof WXLoginAtivity);
        assertFalse(AppConfig.Login.get());
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        app.backend.setLatestVersion(1.02, "1.修复已知问题");
        app.signedInHome("seed-1001");
        assertEquals("1.修复已知问题", app.text("edit_content"));
        app.tap("commit");
        app.waitUntil("the installer", 5000, () -> !app.toOtherApps.isEmpty());
        Intent install = app.toOtherApps.get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.zc.bugsmis.fileprovider", install.getData().getAuthority());
        File apk = new File(app.app.getExternalFilesDir("download"), "app.apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void noUpdateIsOfferedWhenTheServerHasNoNewerVersion() throws Exception {
        app.signedInHome("seed-1001");
        assertTrue(app.dialogs().isEmpty());
        app.tap("menu_4").tap("ll_setting");
        assertTrue(app.current() instanceof SettingsActivity);
        assertEquals("1.01", app.text("tv_version"));
        app.tap("ll_version");
        assertEquals("当前版本已是最新~！", app.toast());
    }

    @Test
    public void settingsRefusesAnUpdateNotSignedLikeTheApp() throws Exception {
        app.signedInHome("seed-1001");
        app.backend.setLatestVersion(1.02, "新版本");
        app.tap("menu_4").tap("ll_setting");
        assertEquals(View.VISIBLE, app.find("tv_version_tips").getVisibility());
        app.tap("ll_version").tap("commit");
        app.waitUntil("the download's end", 5000, () -> "下载失败！请检查手机网络以及内存状态".equals(app.toast()));
        assertTrue(app.toOtherApps.isEmpty());
    }

    @Test
    @Config(instrumentedPackages = "com.zc.bugsmis.ui.activities")   // its clock reads follow the test's clock
    public void thePlayerBarFollowsPlaybackAndTheHeartbeatCountsListening() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        app.signedInHome("seed-1003");   // 5 minutes listened
        assertEquals(View.GONE, app.findAny("ll_player").getVisibility());
        Track track = new Track();
        track.setDataId(1);
        track.setTrackTitle("第一集");
        track.setPlayUrl64("/audio/1.wav");
        XmPlayerManager.getInstance(app.app).playList(Collections.singletonList(track), 0);
        app.settle(500);
        assertEquals(View.VISIBLE, app.find("ll_player").getVisibility());
        assertEquals("第一集", app.text("title"));

        app.advance(61_000);   // a minute of playing
        assertEquals(6, app.backendData(AppConfig.Token.get(), "/my/info").get("listenTime").getAsInt());
        app.tap("play_status");
        assertFalse(XmPlayerManager.getInstance(app.app).isPlaying());

        // the notification's play button reaches the player, and the app's receiver is declared for it
        Intent playPause = new Intent(XmNotificationCreater.ACTION_PLAY_PAUSE).setPackage(app.app.getPackageName());
        assertEquals(MyPlayerReceiver.class.getName(),
                app.app.getPackageManager().queryBroadcastReceivers(playPause, 0).get(0).activityInfo.name);
        app.app.sendBroadcast(playPause);
        app.settle(300);
        assertTrue(XmPlayerManager.getInstance(app.app).isPlaying());
    }

    @Test
    public void newUserEnvelopeNeedsAlipayThenIsClaimedOnce() throws Exception {
        app.signedInHome("seed-1002").tap("menu_3").tap("lottie");
        app.tapText("支付宝");
        assertTrue(app.text("edit_content").contains("未绑定支付宝"));
        app.tap("commit");   // to the Mine tab to bind Alipay

        app.installAlipay().tap("ll_bindzfb").alipayApproves("auth-1002");
        app.tap("menu_3").tap("lottie").tapText("支付宝");
        assertTrue(app.text("edit_content").contains("新人红包"));
        app.tap("commit");
        assertEquals("领取成功", app.toast());
        app.settle(500);
        app.tap("menu_3");
        assertEquals(View.GONE, app.findAny("lottie").getVisibility());
    }

    @Test
    public void communityGroupsListAndCopy() throws Exception {
        app.signedInHome("seed-1001").tap("menu_4").tap("fl_group");
        assertEquals("社群列表", app.text("title"));
        assertTrue(app.screenText().contains("虫虫宙元微信交流群"));
        app.tap("tv_copy");
        assertEquals("123456789", clipboard());
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) app.app.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void homeTabGuidePagesAndTagCloud() throws Exception {
        app.signedInHome("seed-1001");
        app.tapText("虫虫2号");
        assertTrue(app.toast(), app.toast().startsWith("虫虫***是宙元中第"));
        app.tap("tv_wanfa");
        assertTrue(app.current() instanceof DescriptionActivity);
        assertEquals(View.VISIBLE, app.find("ll_wanfa").getVisibility());
        app.back().tap("tv_description");
        assertEquals(View.VISIBLE, app.find("ll_description").getVisibility());
    }

    @Test
    public void noticesListNewestFirstAndOpen() throws Exception {
        app.signedInHome("seed-1001").tap("tv_swc");
        app.waitUntil("the notices", 3000, () -> app.current() instanceof NotifyListActivity);
        app.settle(500);
        String list = app.screenText();
        assertTrue(list, list.indexOf("提现规则说明") < list.indexOf("虫虫宙元正式上线"));
        app.tapText("邀请好友赚现金");
        app.waitUntil("the notice", 3000, () -> app.current() instanceof NoticeInfoActivity);
        app.settle(500);
        assertEquals("邀请好友赚现金", app.text("title"));
        assertTrue(app.text("content").startsWith("好友填写你的邀请码后"));
    }

    @Test
    public void friendsTabShowsMyInviter() throws Exception {
        app.signedInHome("seed-1002").tap("menu_2");
        String screen = app.screenText();
        assertTrue(screen, screen.contains("萤火虫"));
        assertEquals("+0.20元", app.text("tv_item_friend_gold"));
    }

    @Test
    public void nicknameEditRenamesOnTheServer() throws Exception {
        app.signedInHome("seed-1003").tap("menu_4").tap("img_edit");
        app.type("edit_content", "九个字的名字太长了").tap("commit");
        assertEquals("长度限制8", app.toast());
        app.type("edit_content", "金甲虫").tap("commit");
        app.waitUntil("the server's answer", 3000, () -> "修改成功".equals(app.toast()));
        assertEquals("金甲虫", app.text("name"));
    }

    @Test
    public void walletListsTheLedger() throws Exception {
        app.signedInHome("seed-1001").tap("menu_4").tap("fl_zd");
        app.waitUntil("the wallet", 3000, () -> app.current() instanceof WalletActivity);
        app.settle(500);
        assertEquals("邀请奖励", app.text("name"));
        assertEquals("0.50", app.text("money"));
    }

    @Test
    public void feedbackIsStoredByTheServer() throws Exception {
        app.signedInHome("seed-1001").tap("menu_4").tap("ll_setting").tap("ll_feedback");
        assertTrue(app.current() instanceof FeedbackActivity);
        app.tap("ll_category").tapText("显示相关");
        app.type("et_fd", "按钮太小了");
        assertEquals("5/150", app.text("checkNum"));
        app.type("et_contact", "13800000000").tap("tv_commit");
        assertEquals("反馈成功", app.toast());
        assertEquals(Collections.singletonList("显示相关: 按钮太小了"), app.backend.feedbackContents());
    }

    @Test
    public void customerServiceOpensWechat() throws Exception {
        app.installWechat().signedInHome("seed-1001").tap("menu_4").tap("ll_kefu");
        Intent wechat = app.toOtherApps.get(app.toOtherApps.size() - 1);
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
    }

    @Test
    public void logoutReturnsToLoginAndEndsTheSession() throws Exception {
        app.signedInHome("seed-1001");
        String token = AppConfig.Token.get();
        app.tap("menu_4").tap("btn_logout");
        app.waitUntil("login screen", 3000, () -> app.current() instanceof WXLoginAtivity);
        assertFalse(AppConfig.Login.get());
        assertEquals(401, app.backendCode(token, "/my/info"));
    }

    @Test
    public void copyInvitationCode() throws Exception {
        app.signedInHome("seed-1001").tap("menu_4").tap("img_copy");
        assertEquals("SEED01", clipboard());
        assertEquals("复制成功", app.toast());
    }

    @Test
    public void crashHandlerWritesTheCrashLogAndPassesItOn() throws Exception {
        AtomicReference<Throwable> passedOn = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.set(e));
        CrashHandler.getInstance().init(app.app);
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        worker.join();
        assertEquals("boom", passedOn.get().getMessage());
        File dir = new File(Environment.getExternalStorageDirectory(), "BugsM/logs/DebugError");
        app.waitUntil("the crash log", 3000, () -> dir.listFiles() != null && dir.listFiles().length == 1);
        assertNotNull(dir.listFiles());
    }
}
