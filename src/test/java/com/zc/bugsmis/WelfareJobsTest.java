/*
 * Checks the welfare tab's jobs end to end. Each test signs in with its own WeChat code, opens the
 * third tab and works one job against the test backend, asserting toasts, dialog text and the
 * tab's figures. Tests move the backend clock or the local hour to reach day changes and time
 * windows, and one stops the backend so that requests fail. The welfareTab and watchVideo helpers
 * hold the sign-in and the reward-video wait that several jobs share.
 */
package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.zc.bugsmis.ui.activities.DaySignActivity;
import com.zc.bugsmis.ui.activities.HomeActivity;
import com.zc.bugsmis.ui.activities.InviteActivity;
import com.zc.bugsmis.ui.activities.LuckyPanActivity;
import com.zc.bugsmis.ui.activities.MoneyActivity;
import com.zc.bugsmis.ui.activities.UserLuckyRecordActivity;
import com.zc.bugsmis.ui.activities.WalletActivity;
import com.zc.bugsmis.ui.adsact.KSRewardVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Clock;
import java.time.Duration;

/** The welfare jobs, each started as a user reaches it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class WelfareJobsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * The code picks the account, and with it the figures a test starts from; seed-1001, for
     * example, opens with a 12000 balance.
     */
    private void welfareTab(String wxCode) throws Exception {
        app.signedInHome(wxCode).tap("menu_3");
    }

    private void watchVideo() {
        // The first wait keeps the second from passing at once, before the video has even opened.
        // The final settle lets the result reach the screen.
        app.waitUntil("the reward video", 3000, () -> app.current() instanceof KSRewardVideoActivity);
        app.waitUntil("the end of the video", 5000, () -> !(app.current() instanceof KSRewardVideoActivity));
        app.settle(1000);
    }

    @Test
    public void welfareTabShowsTheServersFigures() throws Exception {
        welfareTab("seed-1001");
        assertEquals("12000", app.text("tv_all_blance"));
        assertEquals("1.00元", app.text("tv_all_cny"));
        assertEquals("签到获得", app.text("tv_start_title"));
        assertTrue(app.screenText().contains("0/6"));
        assertTrue(app.screenText().contains("0/3"));
    }

    @Test
    public void signTodayThenMakeUpAMissedDayOnce() throws Exception {
        // The account is created first and the backend clock then moves three days on, so the
        // calendar has missed days to make up.
        app.backendToken("new-signer");   // registered now, and back three days later
        app.backend.setClock(Clock.offset(app.backend.clock(), Duration.ofDays(3)));
        welfareTab("new-signer");
        app.tap("fl");
        app.waitUntil("the calendar", 3000, () -> app.current() instanceof DaySignActivity);
        assertTrue(app.screenText().contains("漏签"));

        app.tap("tv_sign");
        assertEquals("签到成功，获得180金币", app.toast());
        assertEquals("已签到", app.text("tv_sign"));

        app.tapText("2");
        assertEquals("补签成功，获得120金币", app.toast());
        app.tapText("2");   // a signed day offers nothing more
        assertEquals("补签成功，获得120金币", app.toast());

        app.back();
        // 180 from today's sign plus 120 from the single make-up gives 300 and a count of two. The
        // unchanged toast above and this total show that the repeat tap on day 2 credited nothing.
        assertEquals("300", app.text("tv_all_blance"));
        assertEquals("2/30", app.text("tv_sign_count"));
    }

    @Test
    public void luckyWheelDrawsThreeTimesThenRefusesAndKeepsTheRecords() throws Exception {
        welfareTab("seed-1002");
        app.tapText("幸运抽奖");
        app.waitUntil("the wheel", 3000, () -> app.current() instanceof LuckyPanActivity);
        assertEquals("0/3", app.text("tv_count"));

        app.tap("go");   // the first draw is free
        app.settle(3000);
        assertTrue(app.toast(), app.toast().startsWith("恭喜您获得奖励："));
        assertEquals("1/3", app.text("tv_count"));
        // Draws 2 and 3 each cost a video and raise the count to 3/3. The fourth goes through the
        // same video but ends in the used-up toast.
        for (int draw = 2; draw <= 4; draw++) {   // later draws after a reward video
            app.tap("go");
            assertTrue(app.text("edit_content").contains("广告"));
            app.tap("commit");
            watchVideo();
            app.settle(3000);
        }
        assertEquals("今日抽奖次数已用完", app.toast());
        assertEquals("3/3", app.text("tv_count"));

        app.tap("record");
        app.waitUntil("the records", 3000, () -> app.current() instanceof UserLuckyRecordActivity);
        app.settle(500);
        String records = app.screenText();
        // split yields one more piece than there are matches, so subtracting one counts the three
        // winning records.
        assertEquals(records, 3, records.split("抽中").length - 1);

        // Two backs return from the records to the wheel and then to the welfare tab, where the
        // wheel is reopened under the next day's clock.
        app.back();
        app.back();
        app.backend.setClock(Clock.offset(app.backend.clock(), Duration.ofDays(1)));   // the next day: three draws again
        app.tapText("幸运抽奖");
        app.waitUntil("the wheel", 3000, () -> app.current() instanceof LuckyPanActivity);
        assertEquals("0/3", app.text("tv_count"));
    }

    @Test
    public void luckyWheelCanBeTriedAgainAfterTheConnectionFails() throws Exception {
        welfareTab("seed-1007");
        app.tapText("幸运抽奖");
        app.waitUntil("the wheel", 3000, () -> app.current() instanceof LuckyPanActivity);
        // The backend stops only after the wheel has loaded, so only the draw request fails.
        app.backend.stop();

        app.tap("go");
        app.settle(1500);
        assertTrue(app.toast(), app.toast().startsWith("链接失败"));
        assertTrue(app.dialogs().isEmpty());
        // The second tap must not meet an in-progress refusal, which shows that the failed draw
        // left the wheel ready again.
        app.tap("go");
        app.settle(1500);
        assertFalse(app.toast(), app.toast().startsWith("正在抽奖"));
    }

    @Test
    public void rewardVideoCreditsTheRewardAndShowsTheCount() throws Exception {
        welfareTab("seed-1003");
        app.tapText("观看视频");
        watchVideo();
        assertEquals("本次激励收益：:+100 ", app.text("tv_content"));
        assertEquals("领取次数:1", app.text("tv_countdown"));
        app.tap("tv_ack");
        assertTrue(app.dialogs().isEmpty());
        assertTrue(app.screenText().contains("1/6"));   // the tab's figures are asked once the reward is in
        assertEquals("100", app.text("tv_all_blance"));

        app.tapText("观看视频");   // each video is claimed once
        watchVideo();
        assertEquals(1, app.dialogs().size());
        assertEquals("领取次数:2", app.text("tv_countdown"));
    }

    @Test
    public void invitePosterShowsTheQrCodeSavesAndCopies() throws Exception {
        welfareTab("seed-1001");
        app.tapText("邀请好友");
        app.waitUntil("the poster", 3000, () -> app.current() instanceof InviteActivity);
        ImageView qr = (ImageView) app.find("share_img");
        // The test takes a BitmapDrawable as proof that the QR image was set.
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);

        app.tap("base_top_right");
        assertEquals("保存成功", app.toast());
        // Exactly one file must be written under the BugsM folder of external storage. listFiles
        // gives null when the folder is missing, hence the null check first.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "BugsM").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);

        app.tap("tv_invite").tap("tv_invite");   // copies on a quick second tap
        ClipboardManager clipboard = (ClipboardManager) app.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the same text that the tv_invite view shows.
        assertEquals(app.text("tv_invite"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void fillInviterBindsOnceThenTheServerRefuses() throws Exception {
        welfareTab("new-invitee");
        app.tapText("填邀请人");
        app.type("edit_invitation", "SEED 01").tap("btn_commit");   // spaces are dropped
        assertEquals("已完成填写", app.text("btn_commit"));
        assertFalse(app.find("btn_commit").isEnabled());
        app.back();
        // After binding, the cash figure reads 0.20元, so the space in the typed code did not stop
        // the bind.
        assertEquals("0.20元", app.text("tv_all_cny"));

        app.tapText("填邀请人");
        app.type("edit_invitation", "SEED02").tap("btn_commit");
        // A different code is used the second time, so the refusal comes from the account already
        // being bound, not from a repeated code.
        assertEquals("已填写过邀请人", app.toast());
    }

    @Test
    public void dailyShareToWechatGivesTheShareRewardOnce() throws Exception {
        welfareTab("seed-1003");
        app.tapText("天天分享").wechatShared(true);
        assertEquals("恭喜获得分享奖励 200", app.text("edit_content"));
        app.tap("commit");

        app.tapText("天天分享").wechatShared(true);
        // On the second share the same day no reward dialog opens, since the share reward is given
        // once.
        assertTrue(app.dialogs().isEmpty());
    }

    @Test
    public void withdrawBindsAlipayThenTheRequestReachesTheLedger() throws Exception {
        app.installAlipay();
        welfareTab("seed-1001");
        app.tap("tv_money");
        app.waitUntil("the withdraw screen", 3000, () -> app.current() instanceof MoneyActivity);
        app.settle(500);
        // 12000.0 matches the 12000 balance that seed-1001 shows on the tab.
        assertEquals("12000.0", app.text("tv_gold"));

        app.tapText("1.0元").tap("ll_out_zfb");
        assertTrue(app.text("edit_content").contains("未绑定支付宝"));
        app.tap("commit").alipayApproves("auth-1001");
        assertEquals("绑定成功", app.toast());

        // By the asserted figures, 1.0元 costs 10000 of the 12000 gold and leaves 2000.0. At that
        // rate 5.0元 would need 50000, so it is refused.
        app.tapText("5.0元").tap("ll_out_zfb").tap("commit");
        assertEquals("金币不足", app.toast());
        app.tapText("1.0元").tap("ll_out_zfb").tap("commit");
        assertEquals("提现申请已提交", app.toast());
        assertEquals("2000.0", app.text("tv_gold"));

        app.back();
        app.tap("menu_4").tap("fl_zd");
        app.waitUntil("the ledger", 3000, () -> app.current() instanceof WalletActivity);
        app.settle(500);
        assertEquals("提现", app.text("name"));
        // The withdrawal appears in the mine tab's ledger as a 1.00 debit.
        assertEquals("-1.00", app.text("money"));
    }

    @Test
    public void bindAlipayFromMine() throws Exception {
        app.installAlipay();
        // The first tap binds through Alipay's answer, and the second tap finds the account
        // already bound.
        app.signedInHome("seed-1002").tap("menu_4").tap("ll_bindzfb").alipayApproves("auth-1002");
        assertEquals("绑定成功", app.toast());
        app.tap("ll_bindzfb");
        assertEquals("您已绑定完成", app.toast());
    }

    @Test
    public void healthCheckInRewardsInsideItsWindowOnce() throws Exception {
        // Hour 7 lies inside a check-in window and hour 12 outside one. A second tap in the same
        // window is refused.
        app.atLocalHour(7);
        welfareTab("seed-1003");
        app.tapText("健康督促").tap("btn_ack");
        assertEquals("成功领取奖励：200", app.toast());
        app.tap("btn_ack");
        assertEquals("本时段已打卡", app.toast());
        app.back();
        assertEquals("200", app.text("tv_all_blance"));
    }

    @Test
    public void healthCheckInIsRefusedOutsideItsWindows() throws Exception {
        app.atLocalHour(12);
        welfareTab("seed-1003");
        app.tapText("健康督促").tap("btn_ack");
        assertEquals("当前不是起床或睡觉打卡时间哟~", app.toast());
    }

    @Test
    public void dinnerSubsidyRewardsInItsWindowOnceAndRefusesOutside() throws Exception {
        // Hour 19 falls inside the 18 to 20 window that the refusal text names.
        app.atLocalHour(19);
        welfareTab("seed-1003");
        app.tapText("晚餐补贴").tap("btn_ack");
        assertEquals("获得奖励：300", app.toast());
        app.tap("btn_ack");
        assertEquals("今日晚餐补贴已领取", app.toast());
        app.back();
        assertEquals("300", app.text("tv_all_blance"));

        // The hour changes to 10 in the middle of the test, without leaving the tab, to reach the
        // refusal.
        app.atLocalHour(10);
        app.tapText("晚餐补贴").tap("btn_ack");
        assertEquals("吃饭活动时间18点到20点哟~", app.toast());
    }
}
