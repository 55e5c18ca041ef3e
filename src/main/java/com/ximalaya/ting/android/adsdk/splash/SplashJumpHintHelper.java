/*
 * Chooses and attaches the hint views of a splash ad (a go-to-other-app banner, a bottom mask with
 * a looping Lottie slide animation, an interactive sensor, an eraser or a shake sensor) from the
 * ad's jumpHintType, handing each view to the SplashJumpCallback container through
 * addJumpHintView. User actions on these views lead back to the container's onJumpClick, and the
 * interactive sensor may first open a confirmation dialog. Dialog events are reported through
 * AdEventDispatcher.onAdError, and a DialogDismissTask closes the dialog after five seconds unless
 * dismissDialog removed it first. Created views are kept in fields, so later calls reuse them, and
 * changeColor, setHintText, the page pause and resume handlers and release act on whatever is
 * currently held.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.util.ViewRecycler;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ILottieAnimationView;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportViewHelper;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.bridge.util.AdSharedPreferencesUtil;
import com.ximalaya.ting.android.adsdk.callback.AdEventDispatcher;
import com.ximalaya.ting.android.adsdk.helper.AdValidator;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.view.AlertDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 开屏跳转提示类
 */
public final class SplashJumpHintHelper {

    /*动画引导*/
    public ILottieAnimationView lottieView;

    /*摇一摇View*/
    public ShakeSensorView shakeSensorView;

    /**
     * Set the first time showInteractiveSensor runs; while it is non-null, later calls to that
     * method return without adding a second sensor view.
     */
    public InteractiveSensorView interactiveSensorView;

    /*去其他应用*/
    public SplashAdHintGotoOtherAppView gotoOtherAppView;

    /*橡皮擦*/
    public SplashAdScreenEraserView screenEraserView;

    /*dialog双重确认*/
    public AlertDialogBuilder dialog;

    /**
     * dialog dismiss
     */
    public DialogDismissTask dismissTask;
    /**
     * This may be null. Most paths check it, but the click callback calls it directly.
     */
    public final SplashJumpCallback container;

    /**
     * Label of the app that resolves the ad's deep link, filled in by showConfirmDialog and passed
     * as the reserve argument of recorded dialog events; stays null, or keeps an earlier label,
     * when the link does not resolve.
     */
    String appName = null;

    /**
     * 开屏跳转提示类初始化
     *
     * @param container 父容器 包含开屏父view必要的属性方法 及 开屏跳转中需要回调父类的一些事件
     */
    public SplashJumpHintHelper(SplashJumpCallback container) {
        // Every view attachment, jump, dialog notification and timeout in this class is routed
        // through this callback.
        this.container = container;
    }

    /**
     * 按跳转类型添加开屏引导view（橡皮擦，摇一摇等）
     *
     * @param ad 获取跳转类型 和 其他一些属性
     */
    private void showAdView(Activity activity, AdModel ad, boolean hasLogo, SplashThirdSDKAdHelper splashThirdSDKAdHelper) {
        // A null ad adds no view at all.
        if (ad == null) return;

        int hintType = ad.jumpHintType;
        // Type -1 is a fallback: show the go-to-app banner when
        // SplashAdHintGotoOtherAppView.canShowHint accepts the ad, otherwise the interactive
        // sensor only when interactiveSensorType is 1; any other ad gets nothing.
        if (hintType == -1) {
            if (SplashAdHintGotoOtherAppView.canShowHint(ad)) {
                showGotoOtherAppHint(hintType, XmAdSdk.InstanceHolder.get().context, ad, hasLogo, splashThirdSDKAdHelper);
            } else if (ad != null && ad.interactiveSensorType == 1) {
                showInteractiveSensor(activity, ad, hasLogo);
            }
            return;
        }

        // Types 1, 3, 5, 6, 7 and 10 share the banner, 2 is the interactive sensor, 4 adds a mask
        // and an animation to the banner, 8 is the eraser and 9 is the shake sensor; any other
        // value adds nothing.
        switch (hintType) {
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
            case 10:
                showGotoOtherAppHint(hintType, XmAdSdk.InstanceHolder.get().context, ad, hasLogo, splashThirdSDKAdHelper);
                break;
            case 2:
                showInteractiveSensor(activity, ad, hasLogo);
                break;
            case 4: {
                showGotoOtherAppHint(hintType, XmAdSdk.InstanceHolder.get().context, ad, hasLogo, splashThirdSDKAdHelper);

                // A full-width, 493 dp tall mask drawable pinned to the bottom, placed under the
                // slide animation that follows.
                View mask = new View(XmAdSdk.InstanceHolder.get().context);
                mask.setBackgroundResource(ResourceUtil.getDrawableId(XmAdSdk.InstanceHolder.get().context, "host_splash_jump_hint_mask"));
                RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 493));
                maskParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                if (container != null) {
                    container.addJumpHintView(mask, maskParams, true, null);
                }

                //底部引导按钮显示
                ILottieAnimationView ilottieView = ImportViewHelper.getLottieAnimationView(XmAdSdk.InstanceHolder.get().context);
                // When no Lottie view can be supplied, only the banner and the mask are shown for
                // type 4.
                if (ilottieView != null) {
                    ilottieView.setAnimation("host_splash_ad/slide_hint.json");
                    RelativeLayout.LayoutParams svgaParams = new RelativeLayout.LayoutParams(CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 35), CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 42));
                    svgaParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    svgaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // The animation sits 93 dp above the bottom when a logo is shown and 107 dp
                    // above it otherwise.
                    if (hasLogo) {
                        svgaParams.bottomMargin = CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 93);
                    } else {
                        svgaParams.bottomMargin = CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 107);
                    }
                    if (container != null) {
                        container.addJumpHintView((View) ilottieView, svgaParams, true, null);
                    }
                    ilottieView.loop(true);
                    ilottieView.playAnimation();
                    // Kept so that release can recycle it later.
                    lottieView = ilottieView;
                }
            }
            break;
            case 8: { //橡皮擦
                Context context = XmAdSdk.InstanceHolder.get().context;
                // The eraser view is created once and reused, but a fresh listener is bound on
                // every call.
                if (screenEraserView == null) {
                    screenEraserView = new SplashAdScreenEraserView(context);
                }
                EraserClickListener listener = new EraserClickListener(this);
                int clickType = ad.clickType;
                // The ad's clickType and the container are handed to the eraser along with the
                // listener.
                screenEraserView.bindMaskListeners(listener, clickType, container);
                if (container != null) {
                    // The eraser covers the whole container.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    container.addJumpHintView(screenEraserView, params, true, null);
                }
            }
            break;
            case 9: { //摇一摇
                Context context = XmAdSdk.InstanceHolder.get().context;
                if (shakeSensorView == null) {
                    shakeSensorView = new ShakeSensorView(context);
                }
                ShakeClickListener listener = new ShakeClickListener(this);
                // Cleared before the detector is re-armed, so shake state from an earlier show
                // does not carry over.
                shakeSensorView.hasShaken = false;
                ViewGroup.LayoutParams hintParams = shakeSensorView.hintTextView.getLayoutParams();
                if (hintParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) hintParams).bottomMargin = CollectionUtils.dp2px(shakeSensorView.getContext(), hasLogo ? 117 : 32);
                    shakeSensorView.hintTextView.setLayoutParams(hintParams);
                }
                String hintText = TextUtils.isEmpty(ad.shakeHintText) ? "点击跳转至第三方页面" : ad.shakeHintText;
                shakeSensorView.hintTextView.setText(hintText);
                shakeSensorView.setIconMask(ad.iconMask);
                shakeSensorView.clickView.setOnClickListener(new ShakeSensorClickHandler(shakeSensorView, listener));
                if (shakeSensorView.shakeDetector == null) {
                    // The detector is built only once, with its threshold read from the
                    // "splashShakeSpeed" config (default 380); later calls keep that detector and
                    // its threshold and only replace its listener.
                    int shakeSpeed = ConfigManager.getInstance().getInt("splashShakeSpeed", 380);
                    shakeSensorView.shakeDetector = new ShakeDetector(shakeSensorView.getContext(), shakeSpeed);
                }
                shakeSensorView.shakeDetector.listener = new ShakeSensorShakeHandler(shakeSensorView, listener);
                // Started on every show; onPagePause stops it and onPageResume restarts it only
                // after such a pause.
                shakeSensorView.shakeDetector.start();
                if (container != null) {
                    // Unlike the other hints, this one is added with false and the sensor mask
                    // from the view.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    container.addJumpHintView(shakeSensorView, params, false, shakeSensorView.getSensorMask());
                }
            }
            break;
        }
    }

    /**
     * Removes an attached go-to-app banner and eraser, clearing their fields, so the sensor is the
     * only hint left; views held but not attached stay in their fields. The sensor view itself is
     * added once per helper.
     */
    public final void showInteractiveSensor(Activity activity, AdModel ad, boolean hasLogo) {
        if (gotoOtherAppView != null && gotoOtherAppView.getParent() instanceof ViewGroup) {
            ((ViewGroup) gotoOtherAppView.getParent()).removeView(gotoOtherAppView);
            gotoOtherAppView = null;
        }
        if (screenEraserView != null && screenEraserView.getParent() instanceof ViewGroup) {
            ((ViewGroup) screenEraserView.getParent()).removeView(screenEraserView);
            screenEraserView = null;
        }

        if (interactiveSensorView != null) {
            return;
        }
        InteractiveSensorView sensorIndicateView = new InteractiveSensorView(activity);
        interactiveSensorView = sensorIndicateView;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (container != null) {
            container.addJumpHintView(sensorIndicateView, params, true, null);
        }
        // On trigger, sensorDialogType 3 always asks for confirmation, type 2 asks only when
        // today's date differs from the stored one, and type 1, any other value or a null ad jumps
        // straight away.
        interactiveSensorView.init(hasLogo, new SensorIndicateView.OnSensorTriggerListener() {
            @Override
            public void onTrigger() {
                if (container == null) {
                    return;
                }
                if (ad != null && ad.sensorDialogType != 1) {
                    if (ad.sensorDialogType == 3) {
                        showConfirmDialog(activity, ad);
                        return;
                    } else if (ad.sensorDialogType == 2) {
                        // showConfirmDialog stores today's date, so a second type-2 trigger on the
                        // same day skips the dialog and jumps directly.
                        if (!TextUtils.equals(getTodayDate(), AdSharedPreferencesUtil.getInstance(activity).getString("key_show_interactive_sensor_date"))) {
                            showConfirmDialog(activity, ad);
                            return;
                        }
                    }
                }
                container.onJumpClick(null);
            }
        });

    }

    /**
     * Formats the current time as an eight-digit yyyyMMdd string in the default locale and time
     * zone; the day check compares it as a plain string with the stored value.
     */
    static String getTodayDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return dateFormat.format(date);
    }

    private static Context getAppContext() {
        return XmAdSdk.InstanceHolder.get().context;
    }

    /**
     * Returns an empty string when the package is not installed, which the caller then puts into
     * the dialog template unchanged.
     */
    private static String getAppLabel(Context context, String packName) {
        PackageManager pm = context.getPackageManager();
        String appLabel = "";
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packName, PackageManager.GET_META_DATA);
            appLabel = pm.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appLabel;
    }

    /**
     * Registers click recording, notifies the container, stores today's date, builds and shows the
     * dialog, records event code 1 and schedules the timeout task, in that order.
     */
    private void showConfirmDialog(Activity activity, AdModel adModel) {
        boolean recordClick = ConfigManager.getInstance().getBoolean("splashSensorDialogShowRecordClick", true);
        AdLogger.log("SplashJumpHintViewHelper : recordClickOnDialogShow " + recordClick);

        // When the "splashSensorDialogShowRecordClick" config (default true) is on, a
        // ConfirmRecordRunnable is set as the container's record-click action, and the same flag
        // is passed to the OK listener.
        if (recordClick) {
            container.setRecordClickAction(new ConfirmRecordRunnable(this));
        }
        container.onDialogShow();
        // The date is stored before the dialog appears, so the once-per-day rule of type 2 counts
        // this showing even if the user cancels or the dialog times out.
        AdSharedPreferencesUtil.getInstance(getAppContext()).saveString("key_show_interactive_sensor_date", getTodayDate());
        this.dialog = new AlertDialogBuilder(activity)
                .setOkButton("允许", new ConfirmClickListener(this, adModel, recordClick))
                .setCancelAction("取消", new CancelClickListener(this, adModel));
        // The ad's plain dialogText is the default message; the template below replaces it only
        // when the deep link resolves to an app.
        String confirmDialogMessage = adModel.dialogText;

        // Template example: "Open %%APP_NAME%%?" with a link that resolves to an app labelled
        // "Reader" becomes "Open Reader?". Any exception while parsing or resolving is swallowed
        // and leaves the default message.
        if (adModel != null && !TextUtils.isEmpty(adModel.dpRealLink) && !TextUtils.isEmpty(adModel.dialogTextTemplate)) {
            try {
                // build app uri intent
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse(adModel.dpRealLink);
                intent.setData(uri);
                // Null when no installed activity handles the link; the message then stays
                // dialogText.
                ComponentName componentName = intent.resolveActivity(XmAdSdk.InstanceHolder.get().context.getPackageManager());
                if (componentName != null) {
                    String packageName = componentName.getPackageName();
                    appName = getAppLabel(XmAdSdk.InstanceHolder.get().context, packageName);
                    confirmDialogMessage = adModel.dialogTextTemplate.replace("%%APP_NAME%%", appName);
                }
            } catch (Exception e) {
            }
        }
        // Fallback text when neither dialogText nor the template produced a message.
        if (TextUtils.isEmpty(confirmDialogMessage)) confirmDialogMessage = "点击跳转第三方页面";
        // ensureDialog is called before each field write; with both flags false, the back key and
        // taps outside do not close the dialog, so only its buttons or the timeout task end it.
        this.dialog.ensureDialog();
        this.dialog.cancelable = false;
        this.dialog.ensureDialog();
        this.dialog.canceledOnTouchOutside = false;
        this.dialog.message = confirmDialogMessage;
        // The bold light typeface is applied only when the message and content views already
        // exist.
        if (this.dialog.messageView != null && this.dialog.contentView != null) {
            this.dialog.messageView.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        }
        this.dialog.messagePadding = CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 50);
        this.dialog.show();
        // Event code 1 marks the dialog being shown; DialogDismissTask records code 4 when it
        // times out.
        recordEvent(adModel, 1, appName);
        dismissTask = new DialogDismissTask(adModel);
        // 5 * 1000 = 5000 ms until the dialog closes by itself; dismissDialog removes this task
        // from the queue.
        TaskManager.getInstance().runOnUiThreadDelay(dismissTask, 5 * 1000);
    }

    /** A press on the logo (jump modes 3 and 4) colours the go-to-app hint in the ad's highlight colour. */
    public final void changeColor(String color) {
        // Does nothing until a go-to-app banner has been created.
        if (gotoOtherAppView != null) {
            gotoOtherAppView.changeColor(color);
        }
    }

    /**
     * Forwards the text to the banner with false as the second argument; a no-op while no banner
     * exists.
     */
    public final void setHintText(String hint) {
        if (gotoOtherAppView != null) {
            gotoOtherAppView.updateHintText(hint, false);
        }
    }

    /**
     * Closes the confirmation dialog on timeout, records event code 4 with the current appName and
     * tells the container about the timeout.
     */
    public final class DialogDismissTask implements Runnable {
        private final AdModel adData;
        public DialogDismissTask(AdModel adModel) {
            adData = adModel;
        }
        @Override
        public final void run() {
            // The null check means a dialog already closed through dismissDialog produces no
            // timeout event or callback.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
                recordEvent(adData, 4, appName);
                container.onDialogTimeout();
            }
        }
    }

    /**
     * All dialog outcomes are reported through onAdError, with errorCode naming the outcome and
     * reserve carrying the app name.
     */
    static void recordEvent(AdModel adModel, int errorCode, String reserve) {
        AdEventDispatcher.getInstance().onAdError(adModel, errorCode, reserve);
    }

    /**
     * A true result makes showGotoOtherAppHint skip the banner: adtype 25 with a linkUrl, or
     * adtype 29 with a secondaryLinkUrl while the container reports that no hint should be shown.
     */
    private boolean isGotoOtherAppAd(AdModel ad) {
        if (ad.adtype == 25 && !TextUtils.isEmpty(ad.linkUrl)) {
            return true;
        }
        if (ad.adtype == 29 && !TextUtils.isEmpty(ad.secondaryLinkUrl)) {
            if (container != null && !container.shouldShowHint()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The banner is created only once; while the field is set, later calls return without doing
     * anything.
     */
    public final void showGotoOtherAppHint(final int hintType, Context context, final AdModel ad, boolean hasLogo, final SplashThirdSDKAdHelper splashThirdSDKAdHelper) {
        if (ad != null && isGotoOtherAppAd(ad)) {
            return;
        }
        if (gotoOtherAppView == null) {
            gotoOtherAppView = new SplashAdHintGotoOtherAppView(context);
            try {
                // Only for valid ads with clickType 2 when a third-party helper is present: once
                // the banner background appears, the banner's screen rectangle is registered as a
                // clickable area on the helper's intercept layout.
                if (AdValidator.isValidAd(ad) && splashThirdSDKAdHelper != null && ad.clickType == 2) {
                    gotoOtherAppView.hintBgListener = new SplashAdHintGotoOtherAppView.HintBgListener() {
                        @Override
                        public void onHintBgShown() {
                            // Posted so that the position and size are read after layout rather
                            // than before measuring.
                            gotoOtherAppView.post(new Runnable() {
                                @Override
                                public void run() {
                                    Rect realRect = new Rect();
                                    int[] location = new int[2];
                                    gotoOtherAppView.getLocationOnScreen(location);
                                    int x = location[0];
                                    int y = location[1];
                                    int width = gotoOtherAppView.getWidth();
                                    int height = gotoOtherAppView.getHeight();
                                    // Example: a banner at screen position (0, 1500) measuring
                                    // 1080 by 200 px gives the rect (0, 1500, 1080, 1700).
                                    realRect.set(x, y, x + width, y + height);
                                    AdLogger.log("SplashAdManager : HintGotoOtherAppView " + realRect);
                                    if (AdValidator.isValidAd(ad) && ad.clickType == 2) {
                                        try {
                                            SplashThirdSDKAdInterceptAdClickFrameLayout splashThirdSDKAdInterceptAdClickFl = splashThirdSDKAdHelper.getInterceptAdClickLayout();
                                            // The intercept layout is given the hint type as its
                                            // click type, and its clicks switch the banner to the
                                            // ad's clickedHintText.
                                            splashThirdSDKAdInterceptAdClickFl.clickType = hintType;
                                            splashThirdSDKAdInterceptAdClickFl.clickListener = new SplashThirdSDKAdInterceptAdClickFrameLayout.AdClickListener() {
                                                @Override
                                                public void onInterceptClick() {
                                                    if (gotoOtherAppView != null) {
                                                        gotoOtherAppView.updateHintText(ad.clickedHintText, false);
                                                    }
                                                }
                                            };
                                            //设置可点击区域
                                            if (SplashThirdSDKAdInterceptAdClickFrameLayout.isEmptyRect(realRect)) return;
                                            // Rects that isEmptyRect rejects are skipped just
                                            // above, so only a real area becomes clickable.
                                            splashThirdSDKAdInterceptAdClickFl.clickAreas.add(realRect);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    };
                }
                // Data is bound and the click action set before the view is added, so it is
                // complete when it first appears.
                gotoOtherAppView.bindData(hintType, ad);
                gotoOtherAppView.setViewClickAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        container.onJumpClick(null);
                    }
                });
                if (container != null) {
                    // The layout params come from the banner itself, based on the ad and whether a
                    // logo is shown.
                    container.addJumpHintView(gotoOtherAppView, gotoOtherAppView.createLayoutParams(ad, hasLogo), false, null);
                }
            } catch (Exception e) {
                // If any step fails, the field stays assigned, so a later call does not build a
                // second banner.
                e.printStackTrace();
            }
        }
    }

    private void hideGotoOtherAppHint() {
        if (gotoOtherAppView != null) {
            // INVISIBLE keeps the banner's space in the layout, so neighbouring views do not
            // shift.
            gotoOtherAppView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Closes any open dialog and removes the pending timeout task, so no timeout event is recorded
     * afterwards.
     */
    private void dismissDialog() {
        if(this.dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        TaskManager.getInstance().removeUiThread(dismissTask);
    }

    /**
     * Hands every held view to ViewRecycler; the fields themselves are left assigned.
     */
    private void release() {
        ViewRecycler.recycle(gotoOtherAppView);
        ViewRecycler.recycle(interactiveSensorView);
        ViewRecycler.recycle(screenEraserView);
        ViewRecycler.recycle(shakeSensorView);
        ILottieAnimationView lottieView = this.lottieView;
        // The Lottie view is recycled only when the imported implementation is a View.
        if(lottieView instanceof View){
            ViewRecycler.recycle((View)lottieView);
        }
    }

    /**
     * Restarts the detector only when onPagePause set the paused flag, so a resume without a prior
     * pause does not start it a second time.
     */
    private void onPageResume(){
        if(shakeSensorView != null){
            AdLogger.log("ShakeSensorView : onPageResume");
            ShakeSensorView shakeSensorView = this.shakeSensorView;
            if(shakeSensorView.shakeDetector != null){
                if(shakeSensorView.paused){
                    shakeSensorView.paused = false;
                    shakeSensorView.shakeDetector.start();
                }
            }
        }
    }

    /**
     * Stops the detector, marks the view paused for onPageResume, and cancels and drops any
     * running shake animation.
     */
    private void onPagePause(){
        if(shakeSensorView != null){
            AdLogger.log("ShakeSensorView : onPagePause");
            ShakeSensorView shakeSensorView = this.shakeSensorView;
            if(shakeSensorView.shakeDetector != null){
                shakeSensorView.paused =true;
                shakeSensorView.shakeDetector.stop();
                if(shakeSensorView.shakeAnimator != null){
                    shakeSensorView.shakeAnimator.cancel();
                    shakeSensorView.shakeAnimator = null;
                }
            }
        }
    }

    /**
     * Dispatches an explicit hint type like the switch in showAdView, but hands types 8 and 9 to
     * showScreenEraser and showShakeSensor and has no -1 fallback, so -1 or an unknown type adds
     * nothing.
     */
    private void showAdViewByType(Activity context, int hintType, AdModel ad, boolean hasLogo, SplashThirdSDKAdHelper splashThirdSDKAdHelper) {
        switch (hintType) {
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
            case 10:
                showGotoOtherAppHint(hintType, XmAdSdk.InstanceHolder.get().context, ad, hasLogo, splashThirdSDKAdHelper);
                break;
            case 2:
                showInteractiveSensor(context, ad, hasLogo);
                break;
            case 4: {
                showGotoOtherAppHint(hintType, XmAdSdk.InstanceHolder.get().context, ad, hasLogo, splashThirdSDKAdHelper);
                View mask = new View(XmAdSdk.InstanceHolder.get().context);
                mask.setBackgroundResource(ResourceUtil.getDrawableId(XmAdSdk.InstanceHolder.get().context, "host_splash_jump_hint_mask"));
                RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 493));
                maskParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                if (container != null) {
                    container.addJumpHintView(mask, maskParams, true, null);
                }

                //底部引导按钮显示
                ILottieAnimationView ilottieView = ImportViewHelper.getLottieAnimationView(XmAdSdk.InstanceHolder.get().context);
                if (ilottieView != null) {
                    ilottieView.setAnimation("host_splash_ad/slide_hint.json");
                    RelativeLayout.LayoutParams svgaParams = new RelativeLayout.LayoutParams(CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 35), CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 42));
                    svgaParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    svgaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    if (hasLogo) {
                        svgaParams.bottomMargin = CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 93);
                    } else {
                        svgaParams.bottomMargin = CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 107);
                    }
                    if (container != null) {
                        container.addJumpHintView((View) ilottieView, svgaParams, true, null);
                    }
                    ilottieView.loop(true);
                    ilottieView.playAnimation();
                    lottieView = ilottieView;
                }
            }
            break;
            case 8: //橡皮擦
                showScreenEraser(XmAdSdk.InstanceHolder.get().context, ad);
                break;
            case 9: //摇一摇
                showShakeSensor(XmAdSdk.InstanceHolder.get().context, ad, hasLogo);
                break;
        }
    }

    //橡皮擦
    private void showScreenEraser(Context context, AdModel ad) {
        // The ad must be non-null because its clickType is read; the view is reused while a fresh
        // listener is bound on each call.
        if (screenEraserView == null) {
            screenEraserView = new SplashAdScreenEraserView(context);
        }
        EraserClickListener listener = new EraserClickListener(this);
        int clickType = ad.clickType;
        screenEraserView.bindMaskListeners(listener, clickType, container);
        if (container != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            container.addJumpHintView(screenEraserView, params, true, null);
        }
    }

    //摇一摇
    private void showShakeSensor(Context context, AdModel ad, boolean hasLogo) {
        // Same steps as type 9 in showAdView: reset the shake state, place the hint text, bind the
        // click and shake handlers, start the detector and attach the view with its sensor mask.
        if (shakeSensorView == null) {
            shakeSensorView = new ShakeSensorView(context);
        }

        ShakeClickListener listener = new ShakeClickListener(this);
        shakeSensorView.hasShaken = false;
        ViewGroup.LayoutParams hintParams = shakeSensorView.hintTextView.getLayoutParams();
        if (hintParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) hintParams).bottomMargin = CollectionUtils.dp2px(shakeSensorView.getContext(), hasLogo ? 117 : 32);
            shakeSensorView.hintTextView.setLayoutParams(hintParams);
        }
        String hintText = TextUtils.isEmpty(ad.shakeHintText) ? "点击跳转至第三方页面" : ad.shakeHintText;
        shakeSensorView.hintTextView.setText(hintText);
        shakeSensorView.setIconMask(ad.iconMask);
        shakeSensorView.clickView.setOnClickListener(new ShakeSensorClickHandler(shakeSensorView, listener));
        if (shakeSensorView.shakeDetector == null) {
            int shakeSpeed = ConfigManager.getInstance().getInt("splashShakeSpeed", 380);
            shakeSensorView.shakeDetector = new ShakeDetector(shakeSensorView.getContext(), shakeSpeed);
        }
        shakeSensorView.shakeDetector.listener = new ShakeSensorShakeHandler(shakeSensorView, listener);
        shakeSensorView.shakeDetector.start();

        if (container != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            container.addJumpHintView(shakeSensorView, params, false, shakeSensorView.getSensorMask());
        }
    }

    private void showLottieHint(boolean hasLogo) {
        //底部引导按钮显示
        ILottieAnimationView ilottieView = ImportViewHelper.getLottieAnimationView(XmAdSdk.InstanceHolder.get().context);

        // Nothing is shown when no Lottie view can be supplied, and lottieView keeps its previous
        // value.
        if (ilottieView == null) return;

        ilottieView.setAnimation("host_splash_ad/slide_hint.json");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 35), CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 42));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (hasLogo) {
            // 93 dp above the bottom with a logo and 107 dp without, matching the type-4
            // placement.
            params.bottomMargin = CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 93);
        } else {
            params.bottomMargin = CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 107);
        }
        if (container != null) {
            container.addJumpHintView((View) ilottieView, params, true, null);
        }
        ilottieView.loop(true);
        ilottieView.playAnimation();
        lottieView = ilottieView;
    }

    private void showJumpMask() {
        // A 493 dp bottom mask, the same one the type-4 case adds, with no animation on top.
        View mask = new View(XmAdSdk.InstanceHolder.get().context);
        mask.setBackgroundResource(ResourceUtil.getDrawableId(XmAdSdk.InstanceHolder.get().context, "host_splash_jump_hint_mask"));
        RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 493));
        maskParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (container != null) {
            container.addJumpHintView(mask, maskParams, true, null);
        }
    }
}
