/*
 * Static helpers for an ad's app download: the key for the download, the target File, and the
 * PackageManager checks for whether an app is installed, which package an APK holds, and launching
 * or installing it. openPackage relies on isInstalled, which relies on getPackageInfo. Each public
 * check turns bad input or a failing system call into false or null instead of an exception. The
 * exception is getPackageInfo, which passes NameNotFoundException on to its caller.
 */
package com.ximalaya.ting.android.adsdk.download.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

import com.ximalaya.ting.android.adsdk.base.util.CacheKeys;
import com.ximalaya.ting.android.adsdk.response.AdModel;

/** Download keys, files and the installed-app checks of the ad download. */
public final class DownloadKeyUtil {
    /**
     * Only static methods; the class is never instantiated.
     */
    private DownloadKeyUtil() {
    }

    /** Same key DownloadTaskManager gives the ad's download: derived from its link. */
    public static String getOnlyKey(AdModel adModel) {
        // An ad without a link has no key, so callers must handle null.
        if (adModel == null || TextUtils.isEmpty(adModel.realLink)) {
            return null;
        }
        return CacheKeys.generateKey(adModel.realLink);
    }

    /**
     * Only builds the path; it neither checks that the file exists nor creates it.
     */
    public static File getDownloadFile(String dir, String name) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return null;
        }
        return new File(dir, name);
    }

    /**
     * Throws NameNotFoundException when the package is not installed; flags 0 asks for no extra
     * package data. Unlike the other checks, it does not guard against a null context.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 0);
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Any failure, including the not-found case, counts as not installed.
        try {
            return getPackageInfo(context, packageName) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    public static boolean openPackage(Context context, String packageName) {
        if (!isInstalled(context, packageName)) {
            return false;
        }
        // Null when the app has no launcher activity, which is treated as not openable.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // The context may be an application context, and starting an activity from outside an
        // Activity fails without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Package name declared in an APK file, or null. */
    public static String resolvePackageName(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        // Null when the file is missing or is not a parseable APK.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }

    /**
     * Opens the system installer for the APK. From API 24 the file goes through the app's
     * FileProvider (the app's one, authority: package name + ".fileprovider").
     */
    public static boolean installApk(Context context, String apkPath) {
        // A missing file is rejected before any intent is built.
        if (context == null || TextUtils.isEmpty(apkPath) || !new File(apkPath).exists()) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = androidx.core.content.FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider", new File(apkPath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(apkPath));
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
