/*
 * Drives the app's start under Robolectric through an AppDriver, and checks where the agreement,
 * the permission answer and the sign-in lead. Each test launches from the splash and reads screens
 * by view id name. Every test builds a fresh AppDriver as a field, and tearDown closes it after
 * each test. One test stores the AppConfig flags and a backend token before launch, so that it
 * starts as a signed-in user.
 */
package com.zc.bugsmis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.belvelia.zc.model_comm.util.AppConfig;
import com.zc.bugsmis.ui.activities.HomeActivity;
import com.zc.bugsmis.ui.activities.SplashActivity;
import com.zc.bugsmis.ui.activities.WXLoginAtivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The start path: agreement, WeChat sign-in, the four tabs with the server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class StartPathTest {
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void firstRunAgreementLoginAndTheFourTabs() {
        app.grantPermissions().launch();
        assertTrue(app.text("tv_content").contains("《用户协议》"));
        app.tap("tv_ack");
        app.waitUntil("login screen", 5000, () -> app.current() instanceof WXLoginAtivity);

        app.tap("checkbox_user").tap("btn_login").wechatAuth("seed-1001");
        app.waitUntil("home screen", 5000, () -> app.current() instanceof HomeActivity);

        TextSwitcher notices = (TextSwitcher) app.find("tv_swc");
        // The notices may still be empty when the home screen first appears, so the test waits for
        // text before reading it. It accepts any of the four titles, since the switcher may be
        // showing any one of them.
        app.waitUntil("the notices", 5000, () -> ((TextView) notices.getCurrentView()).getText().length() > 0);
        String shown = ((TextView) notices.getCurrentView()).getText().toString();
        assertTrue(shown, Arrays.asList("提现规则说明", "邀请好友赚现金", "每日签到奖励升级", "虫虫宙元正式上线").contains(shown));

        app.tap("menu_2");
        assertEquals("2", app.text("friends_num"));
        assertTrue(app.screenText().contains("小青虫"));

        app.tap("menu_3");
        assertEquals("12000", app.text("tv_all_blance"));

        app.tap("menu_4");
        assertEquals("萤火虫", app.text("name"));
        assertEquals("SEED01", app.text("yqm"));
        assertEquals("320分", app.text("tab_tv1"));
    }

    @Test
    public void declinedAgreementKeepsTheAgreement() {
        app.grantPermissions().launch();
        app.tap("tv_cancel");
        // Settling three seconds lets any move away from the splash happen before the checks.
        // After it the splash must still be showing, with no dialog open and the first-run flag
        // still true.
        app.settle(3000);
        assertTrue(app.current() instanceof SplashActivity);
        assertTrue(app.dialogs().isEmpty());
        assertTrue(AppConfig.isFirst.get());
    }

    @Test
    public void deniedPermissionsStillLeadToTheLogin() {
        // There is no grantPermissions call here, so the prompt is answered by hand below.
        app.launch();
        app.tap("tv_ack");
        ShadowActivity splash = shadowOf(app.current());
        app.waitUntil("the permission request", 5000, () -> splash.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = splash.getLastRequestedPermission();
        // The answer holds one denial for each requested permission, the same length as the
        // request. It is sent back with the request's own code, in the form the system would
        // deliver it.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        app.current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        app.waitUntil("login screen", 5000, () -> app.current() instanceof WXLoginAtivity);
        assertFalse(AppConfig.isGetPermission.get());
    }

    @Test
    public void signedInStartGoesStraightHome() throws Exception {
        // These flags and the token are stored before launch so that the start reads a signed-in
        // state. seed-1002 is the account whose profile name is then checked on the mine tab.
        AppConfig.isFirst.put(false);
        AppConfig.isGetPermission.put(true);
        AppConfig.Login.put(true);
        AppConfig.Token.put(app.backendToken("seed-1002"));
        app.grantPermissions().launch();
        assertTrue(app.dialogs().isEmpty());
        app.waitUntil("home screen", 5000, () -> app.current() instanceof HomeActivity);
        app.settle(500);
        app.tap("menu_4");
        assertEquals("小青虫", app.text("name"));
        assertFalse(app.screenText().contains("微信登录"));
    }
}
