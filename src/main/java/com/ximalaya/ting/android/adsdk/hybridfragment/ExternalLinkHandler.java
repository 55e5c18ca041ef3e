/*
 * Decides whether a URL loaded in a hybrid web view should leave the view and open in another app.
 * intercept lets http and https pages load normally, and does the same for any URL while the view
 * has no back history. Other URLs become an ACTION_VIEW intent, and market details links are
 * pinned to a preferred store package found by findDefaultMarketPackage. If an app resolves the
 * intent, it starts at once when the context or label is missing or a positive open time is stored
 * under that app's label; otherwise showOpenDialog asks first. The dialog uses the SDK's top
 * activity when one is configured, or an activity delivered later by TranslucentActivityWatcher.
 */
package com.ximalaya.ting.android.adsdk.hybridfragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.bridge.util.AdSharedPreferencesUtil;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.external.SDKConfig;
import com.ximalaya.ting.android.adsdk.hybridview.intercept.LoadInterceptor;
import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;
import com.ximalaya.ting.android.adsdk.view.AlertDialogBuilder;
import com.ximalaya.ting.android.adsdk.click.TranslucentActivityWatcher;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class ExternalLinkHandler implements LoadInterceptor {
    /**
     * Appended to an app label to form the preference key for the time of the last confirmed open,
     * e.g. label Foo gives key Foo_last_open_time.
     */
    public static final String LAST_OPEN_TIME_SUFFIX = "_last_open_time";

    @Override
    public final boolean intercept(HybridView hybridView, String url) {
        Uri uri = Uri.parse(url);
        // With no back history the URL is left to the web view, so the first page always loads in
        // place.
        if (!hybridView.canGoBack()) {
            return false;
        }
        // Hierarchical http and https URLs stay in the web view; opaque URIs such as mailto:x and
        // every other scheme, file included, fall through to an external intent.
        if (!uri.isOpaque()) {
            String scheme = uri.getScheme();
            if (!TextUtils.equals("file", scheme)) {
                if (TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme)) {
                    return false;
                }
            }
        }
        Context context = hybridView.getContentView().getContext();
        Uri intentUri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(intentUri);
        // For store detail links, the intent is pinned to a preferred store when one of the
        // configured packages can handle it, so the component resolved below belongs to that
        // store.
        if (url.startsWith("market://details")) {
            String marketPackage = findDefaultMarketPackage(context, intent);
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
        }
        // A null component means no activity resolves the intent, and false leaves the URL to the
        // web view.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        if (componentName != null) {
            String appLabel = getAppLabel(context, componentName.getPackageName());
            // Ask the user first unless this app has already been opened through the dialog.
            boolean needConfirm = (context == null || TextUtils.isEmpty(appLabel) || AdSharedPreferencesUtil.getInstance(context).getLong(appLabel + LAST_OPEN_TIME_SUFFIX, 0) > 0) ? false : true;
            if (!needConfirm) {
                // Launched without a dialog; the result is whether any activity could handle the
                // intent.
                return tryStartActivity(context, intent);
            }
            String selfLabel = getAppLabel(context, context.getPackageName());
            String message = "是否跳出" + selfLabel + "?";
            if (!TextUtils.isEmpty(appLabel)) {
                message = "\"" + selfLabel + "\"将要打开\"" + appLabel + "\"";
            }
            // The host app's top activity is preferred as the dialog window, and true tells the
            // caller the URL was handled.
            SDKConfig sdkConfig = XmAdSdk.InstanceHolder.get().config;
            if (sdkConfig != null && sdkConfig.getXmSelfConfig() != null && sdkConfig.getXmSelfConfig().getTopActivity() != null) {
                showOpenDialog(sdkConfig.getXmSelfConfig().getTopActivity(), message, intent, appLabel);
                return true;
            }
            final String dialogMessage = message;
            // Without a top activity the dialog waits until the watcher delivers an activity, and
            // this call returns false before the dialog is shown.
            TranslucentActivityWatcher.getInstance().startWatching(XmAdSdk.InstanceHolder.get().context, new TranslucentActivityWatcher.ActivityCallback() {
                @Override
                public final void onActivityReady(Activity activity) {
                    ExternalLinkHandler.this.showOpenDialog(activity, dialogMessage, intent, appLabel);
                }
            });
        }
        return false;
    }

    /**
     * Starts the intent only when the package manager lists at least one activity for it, and
     * reports whether it did; the added flag changes the intent in place.
     */
    static boolean tryStartActivity(Context context, Intent intent) {
        boolean canResolve = context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
        if (canResolve) {
            if (!(context instanceof Activity)) {
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return canResolve;
    }

    /**
     * Runs the same resolve, confirm and launch steps as intercept for a URL with its own context,
     * without the history and scheme checks; false when nothing resolves or the dialog is deferred
     * to the watcher.
     */
    private boolean handleUrl(Context context, String url) {
        Uri intentUri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(intentUri);
        if (url.startsWith("market://details")) {
            String marketPackage = findDefaultMarketPackage(context, intent);
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
        }
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        if (componentName == null) {
            return false;
        }
        String appLabel = getAppLabel(context, componentName.getPackageName());
        boolean needConfirm = (context == null || TextUtils.isEmpty(appLabel) || AdSharedPreferencesUtil.getInstance(context).getLong(new StringBuilder().append(appLabel).append(LAST_OPEN_TIME_SUFFIX).toString(), 0) > 0) ? false : true;
        if (!needConfirm) {
            return tryStartActivity(context, intent);
        }
        String selfLabel = getAppLabel(context, context.getPackageName());
        String message = "是否跳出" + selfLabel + "?";
        if (!TextUtils.isEmpty(appLabel)) {
            message = "\"" + selfLabel + "\"将要打开\"" + appLabel + "\"";
        }
        SDKConfig sdkConfig = XmAdSdk.InstanceHolder.get().config;
        if (sdkConfig != null && sdkConfig.getXmSelfConfig() != null && sdkConfig.getXmSelfConfig().getTopActivity() != null) {
            showOpenDialog(sdkConfig.getXmSelfConfig().getTopActivity(), message, intent, appLabel);
            return true;
        }
        final String dialogMessage = message;
        TranslucentActivityWatcher.getInstance().startWatching(XmAdSdk.InstanceHolder.get().context, new TranslucentActivityWatcher.ActivityCallback() {
            @Override
            public final void onActivityReady(Activity activity) {
                ExternalLinkHandler.this.showOpenDialog(activity, dialogMessage, intent, appLabel);
            }
        });
        return false;
    }

    /**
     * Confirming starts the intent from the dialog's activity and stores the current time under
     * the app label, so later links to the same app open without asking.
     */
    final void showOpenDialog(final Activity activity, String message, final Intent intent, final String appLabel) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
        // On dismissal the watcher is asked, on the UI thread, to finish its activity.
        alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                TaskManager.getInstance().runOnUiThreadAuto(new Runnable() {
                    @Override
                    public final void run() {
                        TranslucentActivityWatcher.getInstance().finishActivity();
                    }
                });
            }
        });
        alertDialogBuilder.setTitle(message);
        alertDialogBuilder.setOkButton("打开", new AlertDialogBuilder.ActionCallback() {
            @Override
            public final void execute() {
                ExternalLinkHandler.tryStartActivity(activity, intent);
                AdSharedPreferencesUtil.getInstance(activity).saveLong(appLabel + ExternalLinkHandler.LAST_OPEN_TIME_SUFFIX, System.currentTimeMillis());
            }
        }).showOkCancel();
    }

    /**
     * True under the same conditions that make intercept and handleUrl ask first: a context, a
     * non-empty label and no positive stored open time.
     */
    private static boolean isNotOpenedBefore(Context context, String appLabel) {
        return context != null && !TextUtils.isEmpty(appLabel) && AdSharedPreferencesUtil.getInstance(context).getLong(new StringBuilder().append(appLabel).append(LAST_OPEN_TIME_SUFFIX).toString(), 0) <= 0;
    }

    /**
     * Returns null when the package is not installed or the lookup throws.
     */
    private static String getAppLabel(Context context, String packageName) {
        String label;
        PackageManager packageManager = context.getPackageManager();
        try {
            label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            label = null;
        }
        return label;
    }

    /**
     * A HashSet subtype that adds no members, so a new instance starts empty.
     */
    static class DefaultMarketPackages extends HashSet<String> {
    }

    /**
     * Returns the first resolver package, in queryIntentActivities order, that is in the preferred
     * set, or null. The set comes from the packageNames array of the defaultMarketPackageName
     * config, and the fallback is used when the config or array is missing or empty. E.g.
     * resolvers [a.store, b.store] with set {b.store} give b.store.
     */
    private static String findDefaultMarketPackage(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        JSONObject config = ConfigManager.Holder.getInstance().getJSONObject("defaultMarketPackageName");
        Set<String> defaultMarketPackages;
        if (config == null) {
            defaultMarketPackages = defaultMarketPackages();
        } else {
            JSONArray packageNames = config.optJSONArray("packageNames");
            if (packageNames != null) {
                defaultMarketPackages = new HashSet<>();
                for (int i = 0; i < packageNames.length(); i++) {
                    defaultMarketPackages.add(packageNames.optString(i));
                }
            } else {
                defaultMarketPackages = null;
            }
            if (CollectionUtils.isEmpty(defaultMarketPackages)) {
                defaultMarketPackages = defaultMarketPackages();
            }
        }
        if (resolveInfos != null) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                // A resolver with a null package name is skipped.
                if (activityInfo.packageName != null && defaultMarketPackages.contains(activityInfo.packageName)) {
                    return activityInfo.packageName;
                }
            }
        }
        return null;
    }

    /**
     * Returns a fresh empty DefaultMarketPackages, so with this fallback no resolver matches and
     * no package is pinned.
     */
    private static Set<String> defaultMarketPackages() {
        return new DefaultMarketPackages();
    }
}
