package com.zc.bugsmis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command: starts the stand-in servers, launches the app from its launcher activity
 * under Robolectric, prints what each screen shows and writes a screenshot of it. Optional steps
 * walk through the app (surefire does not run this class unless it is named):
 * <pre>
 *   mvn -q test -Dtest=RunApp [-Dsteps="tap:tv_ack;wait:3000;tap:checkbox_user;tap:btn_login;wechat:my-code"]
 * </pre>
 * Steps, separated by ';': tap:&lt;id name&gt;, text:&lt;shown text&gt;, type:&lt;id name&gt;=&lt;text&gt;, back,
 * wait:&lt;ms&gt;, hour:&lt;0-23&gt;, release:&lt;version&gt;, play:&lt;track id&gt;, sdk, and the answers of the other apps: wechat:&lt;code&gt;, wechat-share:ok|cancel,
 * alipay:&lt;auth code&gt; (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        try (AppDriver app = new AppDriver()) {
            System.out.println("== stand-in servers: backend " + app.backend.baseUrl() + ", content " + app.content.baseUrl());
            System.out.println("== permission prompt answered: allow");
            app.installWechat().installAlipay().grantPermissions().launch();
            show(app, 0, "launch");
            String steps = System.getProperty("steps", "").trim();
            int n = 0;
            for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
                step = step.trim();
                int colon = step.indexOf(':');
                String kind = colon < 0 ? step : step.substring(0, colon);
                String arg = colon < 0 ? "" : step.substring(colon + 1);
                switch (kind) {
                    case "tap": app.tap(arg); break;
                    case "type": app.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
                    case "back": app.back(); break;
                    case "wait": app.settle(Long.parseLong(arg)); break;
                    case "text": app.tapText(arg); break;
                    case "wechat": app.wechatAuth(arg); break;
                    case "wechat-share": app.wechatShared(!arg.equals("cancel")); break;
                    case "alipay": app.alipayApproves(arg); break;
                    case "hour": app.atLocalHour(Integer.parseInt(arg)); break;
                    case "play": app.playTrack(Long.parseLong(arg)); break;
                    case "sdk": app.openAudioSdk(); break;
                    case "release": app.backend.setLatestVersion(Double.parseDouble(arg), "新版本 " + arg); break;
                    default: throw new IllegalArgumentException("unknown step " + step);
                }
                app.settle(1000);
                show(app, ++n, step);
            }
        }
    }

    private static int toasts;

    private static int asked;

    private static void show(AppDriver app, int n, String step) throws Exception {
        System.out.println("== step " + n + " (" + step + "): " + app.describe());
        while (asked < app.toOtherApps.size()) System.out.println("== asked another app: " + app.toOtherApps.get(asked++));
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) {
            toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
            System.out.println("== toast: " + app.toast());
        }
        System.out.print(app.screenText());
        File png = app.screenshot(new File("target/screenshots/step-" + n + "-" + app.describe() + ".png"));
        System.out.println("== screenshot " + png.getPath());
    }
}
