/*
 * Turns an ad click into one action. handleAdClick drops null models, the no-click type and
 * record-only reports, then resolves the target URL through ClickUrlResolver and posts
 * performClick. performClick picks a single route from the model's codes: the host's jump
 * strategy, a deep link, a download, a mini-program, a phone dialog, an ACTION_VIEW intent or the
 * hybrid page. It then reports completion through ClickCallback.clickOver. openDeepLink sends each
 * attempt's state codes to AdEventDispatcher, records the result, and can retry once when
 * DpLiveTracker asks. Context and config are read from XmAdSdk.InstanceHolder on each use rather
 * than held in fields.
 */
package com.ximalaya.ting.android.adsdk.click;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.IClickOver;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.BaseAdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.AnchorAlbumAd;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IHybridFragment;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IMainAppSelfConfig;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.SimpleAdModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.SimpleShareData;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.click.deeplink.DeepLinkResultRecorder;
import com.ximalaya.ting.android.adsdk.download.task.DownloadTaskManager;
import com.ximalaya.ting.android.adsdk.external.SDKConfig;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.jump.AdJumpModel;
import com.ximalaya.ting.android.adsdk.data.entity.ShareDataParser;
import com.ximalaya.ting.android.adsdk.callback.AdEventDispatcher;
import com.ximalaya.ting.android.adsdk.helper.AdActivityHelper;
import com.ximalaya.ting.android.adsdk.helper.AdValidator;
import com.ximalaya.ting.android.adsdk.helper.DebugAssert;
import com.ximalaya.ting.android.adsdk.view.AlertDialogBuilder;

import java.util.List;
import java.util.Set;

/**
 * 点击广告后的动作处理，（打开链接、使用第三方app等）
 */
public final class AdClickHandler {

    /**
     * @param sourceType 广告来源类型
     */
    public static void handleAdClick(final AdSDKAdapterModel model, final ClickCallback callback ,final SDKAdReportModel reportModel, final int sourceType) {
        // reportModel must be non-null whenever the model passes the checks below, since later
        // steps read its flags directly.
        DebugAssert.checkNotNull(reportModel, "AdReportModel 不能为null");
        // A null model or the no-click type ends the click at once: clickOver(false) is posted and
        // onClickAction is never called.
        if (model == null) {
            notifyClickOver(callback);
            return;
        }
        if (!isValidClickType(model.getClickType())) {
            notifyClickOver(callback);
            return;
        }
        // onClickAction fires before any routing, and callback is called here without a null
        // check, so it must be non-null from this point.
        callback.onClickAction();

        if (AdValidator.isValidModel(model)) {
            return;
        }

        // 仅记录点击或忽略跳转时，不执行后续跳转
        if ((reportModel.isOnlyClickRecord() || reportModel.isIgnoreTarget()) && !reportModel.isOnlyGotoClickNoRecord()) {
            // Example: isIgnoreTarget true with isOnlyGotoClickNoRecord false returns here; with
            // isOnlyGotoClickNoRecord true the jump continues. These returns post no clickOver.
            return;
        }

        // A non-empty realLink is preferred; only when it is empty is linkUrl resolved, through
        // the other resolveClickUrl overload with a trailing true.
        final String realLink = model.getRealLink();
        String url;
        if (!TextUtils.isEmpty(realLink)) {
            // 对RealLink进行修饰
            url = ClickUrlResolver.from(getContext()).resolveClickUrl(model, reportModel, realLink);
        } else {
            String link = model.getLinkUrl();
            // 对LinkUrl进行修饰
            url = ClickUrlResolver.from(getContext()).resolveClickUrl(link, model, reportModel, true);
        }
        //no realLink no linkUrl
        if (!TextUtils.isEmpty(url)) {
            // resolvedUrl is a final copy for the anonymous Runnable; when the resolved url is
            // empty nothing is posted and clickOver is never sent.
            final String resolvedUrl = url;
            // performClick is handed to runOnUiThreadAuto with isReCallDp false, so the deep-link
            // preference step inside it stays eligible.
            TaskManager.getInstance().runOnUiThreadAuto(new Runnable() {
                @Override
                public void run() {
                    performClick(model, callback, reportModel, resolvedUrl, false,sourceType);
                }
            });
        }

    }

    /**
     * Reduces the model to id, type and position name, the form that the host's interceptorJump
     * and jumpToGameBundle receive.
     */
    private static SimpleAdModel toSimpleAdModel(AdSDKAdapterModel model) {
        return new SimpleAdModel(model.getAdid(), model.getAdtype(), model.getPositionName());
    }

    /**
     * 执行真正的点击操作
     * @param sourceType 广告来源类型
     */
    public static void performClick(final AdSDKAdapterModel model,ClickCallback callback ,final SDKAdReportModel reportModel, final String url, boolean isReCallDp,int sourceType) {

            // A download ad is linkType 2 or clickType 18, but it is tested only after the
            // openlinkType 4, clickType 24 and linkType 100 branches, so those codes take
            // precedence.
            boolean isDownloadAd = (model.getLinkType() == 2)
                    || (model.getClickType() == 18);
            // Deep links are tried first only for sourceType 1 or 3; other source types go
            // straight to the route chain.
            boolean isDpSupportedSource = sourceType == 3 || sourceType == 1;

            boolean isXmClick = reportModel.isXmClick();
            boolean isVisibleParty = reportModel.isVisibleParty();
            // Clicks flagged isXmClick or isVisibleParty never reach the normal routes: they
            // either go to the host's iVClick or do nothing, and every path returns without
            // posting clickOver.
            boolean isFromViewPage = isVisibleParty || isXmClick;

            if (isFromViewPage) {
                // Example: adPositionId "0" with clickType 1 qualifies, as does linkType 0 or 1
                // with any openlinkType other than 1; anything else returns with no action.
                if (("0".equals(model.getAdPositionId())
                        && model.getClickType() == 1)
                        || ((model.getLinkType() == 1 || model.getLinkType() == 0) && model.getOpenlinkType() != 1)) {
                    // URLs of these two forms end the click without any jump.
                    if (url.startsWith("iting") || url.contains("/tuia_web/open_activity")) {
                        return;
                    }
                    // The jump strategy is used only when the host config is an IMainAppSelfConfig
                    // with a non-null strategy; otherwise the click ends silently. The same guard
                    // repeats before each strategy call below.
                    if (XmAdSdk.InstanceHolder.get().config != null && XmAdSdk.InstanceHolder.get().config.getXmSelfConfig() instanceof IMainAppSelfConfig && ((IMainAppSelfConfig) XmAdSdk.InstanceHolder.get().config.getXmSelfConfig()).getJumpStrategy() != null) {
                        AdJumpModel jumpModel = buildJumpModel(url, model);
                        ((IMainAppSelfConfig) XmAdSdk.InstanceHolder.get().config.getXmSelfConfig()).getJumpStrategy().iVClick(AdJumpModel.toSimpleJumpModel(jumpModel));
                    }
                }
                return;
            }

            // 已安装可响应 deeplink 的应用时，优先通过 deeplink 打开
            if (!isReCallDp && isDpSupportedSource && resolveDeepLinkActivity(model.getDpRealLink()) != null) {
                // resolveDeepLinkActivity only checks that some installed activity accepts
                // dpRealLink. The open itself is posted with a delay of 10, while clickOver(true)
                // is posted at once without waiting for openDeepLink's result.
                TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        // dpRealLink is read again inside the Runnable and skipped if it is empty.
                        String dpRealLink = model.getDpRealLink();
                        if (!TextUtils.isEmpty(dpRealLink)) {
                            openDeepLink(dpRealLink, url, model, reportModel, false);
                        }
                    }
                }, 10);
                // direct=true is sent only here, marking a click handed off to a deep link.
                notifyClickOverOnUi(callback, true);
                return;
            }

        // The chain below takes exactly one branch, in this order: openlinkType 4, clickType 24,
        // linkType 100, download, clickType 17, adPositionId "0", openlinkType 3, then linkType 0
        // or 1.
        if (model.getOpenlinkType() == 4) {
            if (XmAdSdk.InstanceHolder.get().config != null && XmAdSdk.InstanceHolder.get().config.getXmSelfConfig() instanceof IMainAppSelfConfig && ((IMainAppSelfConfig) XmAdSdk.InstanceHolder.get().config.getXmSelfConfig()).getJumpStrategy() != null) {
                ((IMainAppSelfConfig) XmAdSdk.InstanceHolder.get().config.getXmSelfConfig()).getJumpStrategy().jumpToGameBundle(model.getRealLink(), toSimpleAdModel(model));
            }
        }
        else
        if (model.getClickType() == 24) {
            // The brand-search jump passes only the model's name.
            if (XmAdSdk.InstanceHolder.get().config != null && XmAdSdk.InstanceHolder.get().config.getXmSelfConfig() instanceof IMainAppSelfConfig && ((IMainAppSelfConfig) XmAdSdk.InstanceHolder.get().config.getXmSelfConfig()).getJumpStrategy() != null) {
                ((IMainAppSelfConfig) XmAdSdk.InstanceHolder.get().config.getXmSelfConfig()).getJumpStrategy().jumpToSearchBrandAd(model.getName());
            }
        }

        else
        if (model.getLinkType() == 100) {
            if (XmAdSdk.InstanceHolder.get().config != null && XmAdSdk.InstanceHolder.get().config.getXmSelfConfig() instanceof IMainAppSelfConfig && ((IMainAppSelfConfig) XmAdSdk.InstanceHolder.get().config.getXmSelfConfig()).getJumpStrategy() != null) {
                // AnchorAlbumAd pairs the position name with the promoted track id, and the
                // strategy also receives the full model.
                AnchorAlbumAd anchorAlbumAd = new AnchorAlbumAd(model.getPositionName(), model.getPromoteTrackId());
                ((IMainAppSelfConfig) XmAdSdk.InstanceHolder.get().config.getXmSelfConfig()).getJumpStrategy().jumpNativeWebViewClick(model, anchorAlbumAd);
            }
        }

        else
           if (isDownloadAd) {
            // Download ads open no page here; DownloadTaskManager takes the model together with
            // the true flag.
            handleDownload(getContext(), model);
        } else if (model.getClickType() == 17) {
            // 微信小程序
            if (XmAdSdk.InstanceHolder.get().config != null && XmAdSdk.InstanceHolder.get().config.getXmSelfConfig() != null && !TextUtils.isEmpty(XmAdSdk.InstanceHolder.get().config.getWxAppId())) {
                // This route needs the host self-config and a non-empty app id. If either is
                // missing, or if openFail or any Throwable occurs while launching, it falls back
                // to the hybrid page for url.
                TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String appId = XmAdSdk.InstanceHolder.get().config.getWxAppId();
                            String wxMiniProgramId = model.getWxMiniProgramId();
                            String dpRealLink = model.getDpRealLink();
                            ImportSDKHelper.IOpenWxAppletResult openWxAppletResult = new ImportSDKHelper.IOpenWxAppletResult() {

                                // Success needs no further step, because performClick's final line
                                // sends clickOver regardless of this result.
                                @Override
                                public void openSuccess() {

                                }

                                @Override
                                public void openFail() {
                                    openHybridPage(url, model);
                                }
                            };
                            // dpRealLink is passed as the mini-program path argument.
                            launchWxApplet(appId, wxMiniProgramId, dpRealLink, openWxAppletResult);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            openHybridPage(url, model);
                        }
                    }
                }, 10);
            } else {
                openHybridPage(url, model);
            }

        } else if ("0".equals(model.getAdPositionId())) {
            // With adPositionId "0", only clickType decides: 1 opens the hybrid page, 3 starts an
            // ACTION_VIEW intent and 16 shows the call dialog. Any other type does nothing but
            // still gets clickOver.
            switch (model.getClickType()) {
                case 1:
                    // 在内置页面中显示一个页面
                    openHybridPage(url, model);
                    break;
                case 3:
                    // 以 ACTION_VIEW 打开链接
                    openViewIntent(getContext(), url);
                    break;
                case 16:
                    openRealLink(model);
                    break;
                default:
                    break;
            }
        } else   if (model.getOpenlinkType() == 3) {// 拨打电话
            // openlinkType 3 treats realLink as a phone number and shows the call dialog.
            openRealLink(model);
        } else {
            // Only linkType 0 or 1 leads to a page here; any other linkType falls through with no
            // action.
            int linkType = model.getLinkType();
            if (linkType == 1 || linkType == 0) {
                if (model.getOpenlinkType() == 1) {      // 点击直达第三方
                    openViewIntent(getContext(), url);
                } else {                        // 默认：内置页面打开
                    openHybridPage(url, model);
                }
            }
        }

        // Reached after every branch of the chain, including branches that only queued delayed
        // work or did nothing.
        notifyClickOver(callback);
    }

    private static void handleDownload(Context context, AdSDKAdapterModel model) {
        DownloadTaskManager.getInstance().handleDownloadActionByAdModel(
                context, model, true);
    }

    /**
     * Applies the same no-click-type test as handleAdClick to an AdModel, plus a null check.
     */
    public static boolean canClick(AdModel adModel) {
        return adModel != null && isValidClickType(adModel.getClickType());
    }

    /**
     * Only clickType 2 is rejected; every other value, including unknown ones, counts as
     * clickable.
     */
    private static boolean isValidClickType(int clickType) {
        return RADIO_LIVE_LINK_CLICK_TYPE_NO_CLICK != clickType;
    }

    // 禁止点击
    private static final int RADIO_LIVE_LINK_CLICK_TYPE_NO_CLICK = 2;

    /**
     * Completion through any route other than the deep-link preference step sends direct=false.
     */
    private static void notifyClickOver(ClickCallback callback) {
        notifyClickOverOnUi( callback,false);
    }

    /**
     * clickOver always goes through TaskManager.runOnUiThread, and a null callback makes this a
     * no-op.
     */
    private static void notifyClickOverOnUi(final ClickCallback clickCallback, final boolean direct) {
        if (clickCallback != null) {
            TaskManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clickCallback.clickOver(direct);
                }
            });
        }
    }

    /**
     * onClickAction marks a click accepted by handleAdClick's filters; clickOver, inherited from
     * IClickOver, marks the end of handling, rejected clicks included.
     */
    public interface ClickCallback extends IClickOver  {

        /* 点击动作执行 */
        void onClickAction();
    }

    private static void showCallDialog(Activity activity, AdSDKAdapterModel model) {
        buildCallDialog(activity, model);
    }

    /**
     * The title is the provider name plus a hotline suffix, or null when the provider name is
     * empty. The message and the dialed tel: URI both use realLink unchanged.
     */
    static void buildCallDialog(Activity activity, final AdSDKAdapterModel model) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity).setTitle(TextUtils.isEmpty(model.getProviderName()) ? null : model.getProviderName() + "官方热线");
        alertDialogBuilder.messageText = model.getRealLink();

        AlertDialogBuilder callBuilder = alertDialogBuilder.setOkButton("立即拨打", new AlertDialogBuilder.ActionCallback() {
            @Override
            public void execute() {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call, and FLAG_ACTIVITY_NEW_TASK is needed because the start uses the SDK
                // context.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+model.getRealLink()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CollectionUtils.startActivitySafely(XmAdSdk.InstanceHolder.get().context, intent);
            }
        });

        callBuilder.cancelText = "残忍取消";
        // Any dismissal asks TranslucentActivityWatcher to finish its activity, which matters when
        // the dialog was shown on the activity that openRealLink requested from it.
        callBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TaskManager.getInstance().runOnUiThreadAuto(new Runnable() {
                    @Override
                    public void run() {
                        TranslucentActivityWatcher.getInstance().finishActivity();
                    }
                });
            }
        });
        callBuilder.showOkCancel();
    }

    /**
     * An empty realLink means no dialog at all.
     */
    private static void openRealLink(final AdSDKAdapterModel model) {
        if (model == null || TextUtils.isEmpty(model.getRealLink())) {
            return;
        }
        SDKConfig config = XmAdSdk.InstanceHolder.get().config;
        // The host's top activity is used directly when there is one. Otherwise
        // TranslucentActivityWatcher is started, and the dialog is built once onActivityReady
        // supplies an activity.
        if (config != null && config.getXmSelfConfig() != null) {
            Activity activity = config.getXmSelfConfig().getTopActivity();
            if (activity != null) {
                buildCallDialog(activity,model);
                return;
            }
        }

        TranslucentActivityWatcher.getInstance().startWatching(XmAdSdk.InstanceHolder.get().context, new TranslucentActivityWatcher.ActivityCallback() {
            @Override
            public void onActivityReady(Activity activity) {
                buildCallDialog(activity, model);
            }
        });
    }

    /**
     * Tries three targets in order: the host's interceptorJump (true ends here), then the host's
     * jump with an IHybridFragment, then the SDK's AdHybridActivity. With no SDK config nothing
     * opens.
     */
    public static void openHybridPage(final String url, final AdSDKAdapterModel model) {
        if (model == null) {
            return;
        }
        if(XmAdSdk.InstanceHolder.get().config != null && XmAdSdk.InstanceHolder.get().config.getXmSelfConfig() != null){
            if(XmAdSdk.InstanceHolder.get().config.getXmSelfConfig().interceptorJump(url,toSimpleAdModel(model))) return;
        }
        if (XmAdSdk.InstanceHolder.get().config != null) {
            final AdJumpModel jumpModel = buildJumpModel(url, model);

            IHybridFragment hybridFragment = HybridFragmentHelper.createFragment(jumpModel, false);
            if (XmAdSdk.InstanceHolder.get().config.getXmSelfConfig() == null || !XmAdSdk.InstanceHolder.get().config.getXmSelfConfig().jump(hybridFragment)) {

                // createAdActivityIntent can return null, and then the page is skipped without
                // notice.
                final Intent intent = AdActivityHelper.createAdActivityIntent(XmAdSdk.InstanceHolder.get().context, "AdHybridActivity");
                if (intent == null) {
                    return;
                }
                // The whole AdJumpModel travels as the "jumpModel" extra, so it must remain a type
                // that Intent.putExtra accepts.
                intent.putExtra("jumpModel", jumpModel);
                // The activity start is delayed by 10, as the other intent launches in this class
                // are.
                TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {

                        CollectionUtils.startActivitySafely(XmAdSdk.InstanceHolder.get().context, intent);
                    }
                }, 10);

            }
        }
    }

   /**
    * Copies the URL, orientation and web video model into a new AdJumpModel. Share data is
    * attached only when shareFlag is set and shareData parses; a parse failure just leaves it
    * unset.
    */
   private static AdJumpModel buildJumpModel(String url, AdSDKAdapterModel model) {
       AdJumpModel jumpModel = new AdJumpModel();
        jumpModel.adapterModel = model;
        jumpModel.setUrl(url);

        jumpModel.setLandScape(model.isLandScape());

        if (model.isShareFlag() && model.getShareData() != null) {
            ShareDataParser shareDataParser = new ShareDataParser();
            try {
                shareDataParser.fromJSON(model.getShareData());
                SimpleShareData data = new SimpleShareData();
                data.setLinkUrl(shareDataParser.linkUrl);
                data.setLinkContent(shareDataParser.linkContent);
                data.setLinkCoverPath(shareDataParser.linkCoverPath);
                data.setLinkTitle(shareDataParser.linkTitle);

                jumpModel.setAdShareData(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        jumpModel.webVideoModel = model.getWebVideoModel();
        // hasVideoJoining is set only when a web video model exists; it is never set to false
        // here.
        if (model.getWebVideoModel() != null)
            jumpModel.setHasVideoJoining(true);
        return jumpModel;
   }

    private static Context getContext() {
        return XmAdSdk.InstanceHolder.get().context;
    }

    /**
     * 以 ACTION_VIEW 打开链接
     */
    private static void openViewIntent(final Context context, String url) {
        // An empty URL is dropped. NEW_TASK is added only for a non-Activity context, which needs
        // it to start an activity.
        if (!TextUtils.isEmpty(url)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    CollectionUtils.startActivitySafely(context, intent);
                }
            }, 10);
        }
    }

    private static void openWxApplet(String appId, String miniProgramId, String path, ImportSDKHelper.IOpenWxAppletResult result) throws Throwable {
        ImportSDKHelper.openWxApplets(getContext(), appId, miniProgramId, path, result);
    }

    /**
     * Passes on whatever ImportSDKHelper throws; the clickType 17 caller catches Throwable and
     * falls back to the hybrid page.
     */
    private static void launchWxApplet(String appId, String miniProgramId, String path, ImportSDKHelper.IOpenWxAppletResult result) throws Throwable {
        ImportSDKHelper.openWxApplets(getContext(), appId, miniProgramId, path, result);
    }

    /**
     * True only when the model has a deep link and openDeepLink found a handler for it.
     */
    private static boolean openDpRealLink(AdSDKAdapterModel model, String realLink, SDKAdReportModel reportModel) {
        String dpRealLink = model.getDpRealLink();
        return !TextUtils.isEmpty(dpRealLink) && openDeepLink(dpRealLink, realLink, model, reportModel, false);
    }

    private static boolean tryOpenDpRealLink(AdSDKAdapterModel model, String realLink, SDKAdReportModel reportModel) {
        String dpRealLink = model.getDpRealLink();
        return !TextUtils.isEmpty(dpRealLink) && openDeepLink(dpRealLink, realLink, model, reportModel, false);
    }

    private static boolean openDeepLinkOnce(String dpLink, String realLink, AdSDKAdapterModel model, SDKAdReportModel reportModel) {
        return openDeepLink(dpLink, realLink, model, reportModel, false);
    }

    /**
     * 查找能响应该 deeplink 的页面，找不到时返回 null
     */
    private static ComponentName resolveDeepLinkActivity(String dpLink) {
        // Resolution only, nothing is started; any exception during resolution yields null, the
        // same as having no handler.
        if (TextUtils.isEmpty(dpLink)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(dpLink));
        Context context = getContext();
        try {
            return intent.resolveActivity(context.getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通过 deeplink 打开第三方应用
     * @param isReCallDp 是否为二次调起
     * @return 是否找到可响应的应用
     */
    public static boolean openDeepLink(String dpLink, String realLink, AdSDKAdapterModel model, final SDKAdReportModel reportModel, final boolean isReCallDp) {
        // An empty dpLink returns false without reporting any state.
        if (TextUtils.isEmpty(dpLink)) {
            return false;
        }
        // State codes come in pairs of first attempt and re-call: start 99/199, opened 201/1201,
        // no handler 100/1100, exception 203/1203.
        if (isReCallDp) {
            AdEventDispatcher.getInstance().onDpCallState(model, 199, null, 0L);
        } else {
            AdEventDispatcher.getInstance().onDpCallState(model, 99, null, 0L);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(dpLink));
        Context context = getContext();
        try {
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            if (componentName != null) {
                String requestPackageName = null;
                // 应用市场链接优先交给已知的应用市场处理
                if (dpLink.startsWith("market://details")) {
                    // If no known store package accepts the link, the intent is left without a
                    // package.
                    requestPackageName = findMarketPackage(context, intent);
                    if (!TextUtils.isEmpty(requestPackageName)) {
                        intent.setPackage(requestPackageName);
                    }
                }
                // When getMiuiVersion is non-empty, the launch is delegated to
                // FixXiaomiInterceptOpenAppActivity with every input as an extra. On that path no
                // 201/1201 state, no DeepLinkResultRecorder entry and no DpLiveTracker retry
                // happen here.
                if (!TextUtils.isEmpty(CollectionUtils.getMiuiVersion())) {
                    Intent fixIntent = AdActivityHelper.createAdActivityIntent(context, "FixXiaomiInterceptOpenAppActivity");
                    if (fixIntent != null) {
                        fixIntent.putExtra("advertisModel", model);
                        fixIntent.putExtra("dpLink", dpLink);
                        fixIntent.putExtra("realLink", realLink);
                        fixIntent.putExtra("requestPackageName", requestPackageName);
                        fixIntent.putExtra("installPackageName", componentName.getPackageName());
                        fixIntent.putExtra("adReportModel", reportModel);
                        fixIntent.putExtra("isReCallDp", isReCallDp);
                        CollectionUtils.startActivitySafely(context, fixIntent);
                    }
                } else {
                    if (isReCallDp) {
                        AdEventDispatcher.getInstance().onDpCallState(model, 1201, componentName.getPackageName(), 0L);
                    } else {
                        AdEventDispatcher.getInstance().onDpCallState(model, 201, componentName.getPackageName(), 0L);
                    }
                    // The success state and record are written before startActivitySafely runs, so
                    // they reflect that a handler was resolved, not a confirmed launch.
                    DeepLinkResultRecorder.getInstance().record(model, true);
                    CollectionUtils.startActivitySafely(context, intent);
                    // DpLiveTracker may call back to re-open the link. The isReCallDp guard limits
                    // this to one retry, and the retry uses the links of the model the tracker
                    // hands back.
                    DpLiveTracker.InstanceHolder.getInstance().recordDpLiveTime(isReCallDp, model, new DpLiveTracker.DpRetryListener() {
                        @Override
                        public void onDpRetry(BaseAdSDKAdapterModel reCallModel) {
                            AdLogger.log("-------msg",
                                    " ------- needReCall ---- isReCallDp = " + isReCallDp);
                            if (isReCallDp) {
                                AdLogger.d("-------msg",
                                        " ----- 二次 打开， 拦截");
                                return;
                            }
                            // Retries happen only for an AdSDKAdapterModel; other
                            // BaseAdSDKAdapterModel types are ignored.
                            if (reCallModel instanceof AdSDKAdapterModel) {
                                AdSDKAdapterModel adapterModel = (AdSDKAdapterModel) reCallModel;
                                openDeepLink(adapterModel.getDpRealLink(), adapterModel.getRealLink(), adapterModel, reportModel, true);
                            }
                        }
                    });
                }
                // True means a handler was resolved, whichever launch path was taken.
                return true;
            }
            if (isReCallDp) {
                AdEventDispatcher.getInstance().onDpCallState(model, 1100, null, 0L);
            } else {
                AdEventDispatcher.getInstance().onDpCallState(model, 100, null, 0L);
            }
            // No handler: a failed result is recorded and the method returns false.
            DeepLinkResultRecorder.getInstance().record(model, false);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (isReCallDp) {
                AdEventDispatcher.getInstance().onDpCallState(model, 1203, null, 0L);
            } else {
                AdEventDispatcher.getInstance().onDpCallState(model, 203, null, 0L);
            }
            DeepLinkResultRecorder.getInstance().record(model, false);
        }
        return false;
    }

    private static void startFixXiaomiActivity(Context context, String dpLink, String realLink, AdSDKAdapterModel model, SDKAdReportModel reportModel,
            ComponentName componentName, String requestPackageName, boolean isReCallDp) {
        Intent intent = AdActivityHelper.createAdActivityIntent(context, "FixXiaomiInterceptOpenAppActivity");
        if (intent == null) {
            return;
        }
        intent.putExtra("advertisModel", model);
        intent.putExtra("dpLink", dpLink);
        intent.putExtra("realLink", realLink);
        intent.putExtra("requestPackageName", requestPackageName);
        intent.putExtra("installPackageName", componentName.getPackageName());
        intent.putExtra("adReportModel", reportModel);
        intent.putExtra("isReCallDp", isReCallDp);
        CollectionUtils.startActivitySafely(context, intent);
    }

    /**
     * 在能响应该 intent 的应用中查找已知的应用市场包名
     */
    private static String findMarketPackage(Context context, Intent intent) {
        // Returns the first resolved package found in MarketPackages, in the order
        // queryIntentActivities lists them, or null if there is none.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        // A new set is built on every call.
        Set<String> marketPackages = new MarketPackages();
        if (resolveInfos != null) {
            for (ResolveInfo info : resolveInfos) {
                ActivityInfo activityInfo = info.activityInfo;
                if (activityInfo.packageName != null && marketPackages.contains(activityInfo.packageName)) {
                    return activityInfo.packageName;
                }
            }
        }
        return null;
    }

    private static Set<String> getMarketPackages() {
        return new MarketPackages();
    }
}
