/*
 * Picks, extracts and loads an ad SDK jar, choosing between a copy bundled in app assets and newer
 * versions downloaded at runtime. On construction it extracts the bundled zip into local/<app
 * version name> under the private xm_ad_sdk directory when that folder lacks its jar or done flag.
 * It reads info.json there as localInfo, scans remote/sdk for a ready numbered version above it,
 * and builds one SdkClassLoader from whichever wins. In the main process it then schedules
 * RemoteCheckTask, whose answer returns through handleRemoteInfo, which may record a forced
 * version and start a download finished by DownloadListener2. A folder counts as usable when it
 * holds both the jar and the done flag, and versions are compared as integers parsed from
 * jarVersion strings and folder names.
 */
package com.ximalaya.ting.android.adsdk.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import com.ximalaya.ting.android.adsdk.InnerHelper;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.IDownloadEngine;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.bridge.util.AdSharedPreferencesUtil;
import com.ximalaya.ting.android.adsdk.bridge.util.ProcessUtil;
import com.ximalaya.ting.android.adsdk.loader.model.RemoteSdkInfo;
import com.ximalaya.ting.android.adsdk.loader.model.SdkInfo;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责动态SDK的加载。
 */
public final class DynamicSdkLoader {
    private static final String SDK_DIR = "xm_ad_sdk";
    private static final String SDK_ZIP_NAME = "xmAdSdk.zip";
    private static final String SDK_JAR_NAME = "xmAdSdk.jar";
    private static final String INFO_FILE_NAME = "info.json";
    /**
     * Empty marker file written after a successful extraction; a version folder without it is
     * treated as incomplete.
     */
    static final String DONE_FLAG_NAME = "done";
    /**
     * Task id passed to the download engine; DownloadListener2 acts only on success callbacks
     * carrying this id.
     */
    static final String DOWNLOAD_TASK_ID = "xm_ad_dy_sdk_download";
    public static String LOG_TAG = "xm_ad_loader";
    private static boolean isDebug = false;
    /**
     * Created once by loadSdk; while it is non-null, further loadSdk calls do nothing.
     */
    public SdkClassLoader classLoader;
    /**
     * Dynamic version chosen from remoteDir by findDynamicSdk; null means the bundled localInfo is
     * in use.
     */
    SdkInfo currentInfo;
    /**
     * elapsedRealtime of the last move to background, written by ForegroundListener; stays 0 until
     * the app first goes to background.
     */
    long lastBackgroundTime;
    /**
     * Set when a class loader is built, and also in non-debuggable builds where the constructor
     * stops early.
     */
    public boolean sdkLoaded = false;
    Context context;
    private String appVersionName;
    /**
     * Path root/local/<versionName>, holding the extracted bundled jar and its info.json.
     */
    private String localDir;
    SdkInfo localInfo;
    /**
     * Parent of the numbered download folders, e.g. remote/sdk/7 for jarVersion 7.
     */
    String remoteDir;

    public DynamicSdkLoader(Context context) {
        this.context = context;
        isDebug = SdkUtils.isDebuggable(context);
        // In a non-debuggable app the constructor stops here: sdkLoaded is set true, but no folder
        // is prepared, no info is read, and no class loader or remote check is created.
        if (!isDebug) {
            sdkLoaded = true;
            return;
        }
        String sdkRootDir = context.getDir(SDK_DIR, Context.MODE_PRIVATE).getAbsolutePath();
        try {
            PackageManager manager = context.getPackageManager();
            // If the package lookup throws, "1.0.0" names the local folder instead.
            if (manager != null) {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                if (info != null) {
                    appVersionName = info.versionName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            appVersionName = "1.0.0";
        }
        localDir = sdkRootDir + File.separator + "local" + File.separator + appVersionName;

        // A debuggable build wipes the extracted copy, so the asset zip is extracted afresh on
        // each start.
        if (isDebug) {
            Log.d(LOG_TAG, "debug 下删除已经解析的文件： " + localDir);
            deleteRecursively(new File(localDir));
        }

        File jarFile = new File(localDir, SDK_JAR_NAME);
        File doneFile = new File(localDir, DONE_FLAG_NAME);

        // Extraction is redone whenever either the jar or the done flag is missing, e.g. after an
        // earlier extraction that threw before writing the flag.
        if (!jarFile.exists() || !doneFile.exists()) {
            loadFromAssets();
        }
        // A missing or unparseable info.json leaves no baseline to compare remote versions
        // against, so construction fails with an exception.
        localInfo = parseJarInfo(localDir, true);
        if (localInfo == null) {
            throw new RuntimeException("local 解析失败  检查");
        }
        remoteDir = sdkRootDir + File.separator + "remote" + File.separator + "sdk";

        File localDirFile = new File(localDir);
        if (!localDirFile.exists()) {
            localDirFile.mkdirs();
        }
        File remoteDirFile = new File(remoteDir);
        if (!remoteDirFile.exists()) {
            remoteDirFile.mkdirs();
        }

        // A ready remote version above the bundled one wins; otherwise the bundled jar is loaded.
        if (findDynamicSdk()) {
            loadSdk(currentInfo);
        } else if (localInfo != null) {
            loadSdk(localInfo);
        }

        // The remote check runs only in the main process, 10 seconds later, based on the version
        // in use.
        if (ProcessUtil.isMainProcess(context)) {
            SdkInfo info = currentInfo;
            if (info == null) {
                info = localInfo;
            }
            if (info != null) {
                TaskManager.getInstance().postBackgroundDelay(new RemoteCheckTask(this, info), 10 * 1000);
            }
        }
        Log.d(LOG_TAG, "ad loader 初始化完成");
    }

    private DexClassLoader getClassLoader() {
        return classLoader;
    }

    private boolean isSdkLoaded() {
        return sdkLoaded;
    }

    /**
     * 当前使用的sdk信息，没有动态版本时为内置版本
     */
    public final SdkInfo getActiveInfo() {
        SdkInfo info = currentInfo;
        if (info != null) {
            return info;
        }
        return localInfo;
    }

    /**
     * 检查远程目录中是否有可用的动态sdk
     */
    private boolean findDynamicSdk() {
        if (localInfo == null) {
            return false;
        }
        Log.e(LOG_TAG, "检测是否有动态加载的sdk 版本");
        File remoteDirFile = new File(remoteDir);
        if (!remoteDirFile.exists()) {
            return false;
        }
        try {
            // force_update holds a jarVersion saved by handleRemoteInfo for a forced update. While
            // it exceeds the bundled version, only that folder is considered and the other remote
            // folders are not scanned.
            String forceVersion = AdSharedPreferencesUtil.getInstance(context).getString("force_update");
            if (forceVersion != null && !"".equals(forceVersion)
                    && Integer.parseInt(forceVersion) > Integer.parseInt(localInfo.jarVersion)) {
                // The forced folder must already carry the done flag. If it does not, the method
                // returns false, the bundled jar is used this time, and the preference is kept for
                // the next start.
                File doneFile = new File(remoteDir + File.separator + forceVersion, DONE_FLAG_NAME);
                if (doneFile.exists()) {
                    SdkInfo info = parseJarInfo(doneFile.getParent(), false);
                    currentInfo = info;
                    if (info != null) {
                        // Once the forced version is adopted, every other remote folder is deleted
                        // and the preference cleared, so later starts use the normal
                        // highest-version scan.
                        deleteOtherRemoteVersions(info.jarVersion);
                        AdSharedPreferencesUtil.getInstance(context).removeByKey("force_update");
                        return true;
                    }
                }
            } else {
                File[] files = remoteDirFile.listFiles(new FilenameFilter() {
                    @Override
                    public final boolean accept(File dir, String name) {
                        // Only folders whose names parse as integers and that hold both the done
                        // flag and the jar are candidates.
                        return checkVersionValid(name) && isSdkReady(new File(dir.getAbsoluteFile(), name));
                    }
                });
                if (files != null && files.length > 0) {
                    List<File> list = Arrays.asList(files);
                    // 按版本号从高到低排序
                    Collections.sort(list, new Comparator<File>() {
                        @Override
                        public final int compare(File file1, File file2) {
                            return compareVersion(file1.getName(), file2.getName());
                        }
                    });
                    // After the descending sort the first entry is the highest version, e.g. ready
                    // folders 4, 7 and 6 give 7.
                    SdkInfo info = parseJarInfo(list.get(0).getAbsolutePath(), false);
                    // The best ready remote version must beat the bundled one: with local 5 and
                    // best remote 5, nothing dynamic is used.
                    if (info != null && Integer.parseInt(info.jarVersion) <= Integer.parseInt(localInfo.jarVersion)) {
                        Log.e(LOG_TAG, "本地已有的版本都小于内置版本，不予采用！");
                        return false;
                    }
                    // If parseJarInfo returned null, currentInfo becomes null and the method falls
                    // through to false.
                    currentInfo = info;
                    if (info != null) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // A non-numeric force_update or jarVersion lands here; the error is reported and no
            // dynamic version is used.
            AdLogger.reportError(getActiveInfo(), "checkDynamicSdk fail", e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Folder names that are not integers are reported as errors and skipped by the scan.
     */
    private boolean checkVersionValid(String version) {
        if (version == null) {
            return false;
        }
        try {
            Integer.parseInt(version);
            return true;
        } catch (Exception e) {
            AdLogger.reportError(getActiveInfo(), "checkVersionValid fail", e);
            return false;
        }
    }

    private static boolean isSdkReady(File dir) {
        return new File(dir, DONE_FLAG_NAME).exists() && new File(dir, SDK_JAR_NAME).exists();
    }

    /**
     * Returns second minus first, so Collections.sort orders highest first: comparing "12" with
     * "15" gives 3, placing 15 before 12. Unparseable names compare as equal.
     */
    private int compareVersion(String first, String second) {
        int secondVersion;
        int firstVersion;
        try {
            secondVersion = Integer.parseInt(second);
            firstVersion = Integer.parseInt(first);
        } catch (Exception e) {
            AdLogger.reportError(getActiveInfo(), "compareVersion fail", e);
            return 0;
        }
        return secondVersion - firstVersion;
    }

    private String getForceUpdateVersion() {
        return AdSharedPreferencesUtil.getInstance(context).getString("force_update");
    }

    private void clearForceUpdateVersion() {
        AdSharedPreferencesUtil.getInstance(context).removeByKey("force_update");
    }

    private void startRemoteCheck(SdkInfo info) {
        if (info == null) {
            return;
        }
        TaskManager.getInstance().postBackgroundDelay(new RemoteCheckTask(this, info), 10 * 1000);
    }

    /**
     * 校验远程版本信息，需要时启动下载
     */
    void handleRemoteInfo(RemoteSdkInfo remoteInfo) {
        try {
            // A remote version not above the bundled one would never be chosen by findDynamicSdk,
            // so it is rejected before any download.
            if (Integer.parseInt(remoteInfo.jarVersion) <= Integer.parseInt(localInfo.jarVersion)) {
                AdLogger.reportError(getActiveInfo(), "远程jar版本小于内置jar版本，信息无效. remote: "
                        + remoteInfo.jarVersion + " local: " + localInfo.jarVersion, null);
                Log.e(LOG_TAG, "远程jar版本小于内置jar版本，信息无效. remote: "
                        + remoteInfo.jarVersion + " local: " + localInfo.jarVersion);
                return;
            }
            // Going below the version in use is allowed only when forced. With local 5, current 8
            // and remote 7, a non-forced offer stops here, while a forced one continues.
            if (currentInfo != null && Integer.parseInt(remoteInfo.jarVersion) < Integer.parseInt(currentInfo.jarVersion)
                    && !remoteInfo.forceUpdate) {
                AdLogger.reportError(getActiveInfo(), "远程jar版本小于正使用的版本，且非强制更新，信息无效. remote: "
                        + remoteInfo.jarVersion + " curr: " + currentInfo.jarVersion, null);
                Log.e(LOG_TAG, "远程jar版本小于内置jar版本，信息无效. remote: "
                        + remoteInfo.jarVersion + " local: " + currentInfo.jarVersion);
                return;
            }
            SdkInfo info = currentInfo;
            String usedVersion = (info == null ? localInfo : info).jarVersion;
            // The comparison is on the exact string, so only an identical jarVersion skips the
            // download.
            if (remoteInfo.jarVersion.equals(usedVersion)) {
                Log.d(LOG_TAG, "拿到新版信息，但版本和本地当前使用的一致 无需下载");
                return;
            }
            if (remoteInfo.forceUpdate) {
                // Saving the forced version makes findDynamicSdk choose it on a later start once
                // its folder is complete, even if a higher version is also downloaded.
                AdSharedPreferencesUtil.getInstance(context).saveString("force_update", remoteInfo.jarVersion);
            }
            downloadRemoteSdk(remoteInfo);
        } catch (Exception e) {
            AdLogger.reportError(getActiveInfo(), "checkAndUpdate fail", e);
        }
    }

    /*******************下载逻辑 *****************/

    /**
     * 下载sdk
     */
    private void downloadRemoteSdk(RemoteSdkInfo sdkInfo) {
        // Without a URL there is nothing to fetch.
        if (sdkInfo.downloadUrl == null) {
            return;
        }
        try {
            Log.d(LOG_TAG, "检测到更新版本，启动下载：" + sdkInfo);
            // Each version downloads into its own numbered folder, which DownloadListener2 later
            // unzips in place and marks with the done flag.
            String path = remoteDir + File.separator + sdkInfo.jarVersion;
            IDownloadEngine downloadEngine = InnerHelper.getInstance().getDownloadEngine();
            // The listener carries this remote info so the success callback can report it.
            downloadEngine.bindStatusListener(new DownloadListener2(this, sdkInfo));
            downloadEngine.downloadSDKPlugin(context, sdkInfo.downloadUrl, DOWNLOAD_TASK_ID, SDK_ZIP_NAME, path);
        } catch (Exception e) {
            AdLogger.reportError(getActiveInfo(), "download sdk fail ", e);
        }
    }

    /*******************加载逻辑 *****************/

    /**
     * 发现当前的sdk 没有解析  解析之
     */
    private boolean loadFromAssets() {
        Log.d(LOG_TAG, "开始加载assets 内置的SDK");
        AssetManager assets = context.getAssets();

        try {
            // A binary search over the listed asset names looks for the bundled zip; a negative
            // index means it was not found and the method returns false.
            String[] files = assets.list(SDK_DIR);
            int index = Arrays.binarySearch(files, SDK_ZIP_NAME);

            if (index >= 0) {
                File file = new File(localDir, SDK_JAR_NAME);

                File dirFile = new File(localDir);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();

                // Bundled content is extracted without md5 verification.
                if (unzip(assets.open(SDK_DIR + File.separator + SDK_ZIP_NAME), localDir, false)) {
                    // Folders of other app versions under local are deleted, so only the current
                    // app version's copy remains.
                    deleteOtherLocalVersions(localDir, appVersionName);
                    File doneFlagFile = new File(localDir, DONE_FLAG_NAME);
                    // The done flag is written last, so an extraction that throws leaves the
                    // folder without it and it is redone on the next start.
                    return doneFlagFile.createNewFile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.reportError(getActiveInfo(), "loadFromAssets fail ", e);
        }
        return false;
    }

    /**
     * 创建classloader
     */
    private void loadSdk(SdkInfo sdkInfo) {
        // Only the first successful call builds a loader; once classLoader is set, later calls
        // return at once.
        if (sdkInfo == null || classLoader != null) {
            return;
        }
        try {
            // The loader is built from the jar path and the jar's own folder.
            String out = sdkInfo.jarFile.getParent();
            String libPath = sdkInfo.jarFile.getAbsolutePath();
            getClass().getClassLoader();
            classLoader = new SdkClassLoader(libPath, out);
            sdkLoaded = true;

            AdLogger.reportLoad(sdkInfo.sdkVersion, sdkInfo.jarVersion, sdkInfo.channel, !sdkInfo.isLocal, false);
            Log.d(LOG_TAG, "load sdk " + sdkInfo.toString());
        } catch (Throwable e) {
            // Throwable is caught so class-loading errors are reported instead of propagating;
            // classLoader stays null and sdkLoaded is left unchanged.
            AdLogger.reportLoadError(sdkInfo.sdkVersion, sdkInfo.jarVersion, sdkInfo.channel, !sdkInfo.isLocal, "loadSdk fail", e);
        }
    }

    /**
     * Hooks ForegroundListener into app state changes, only once the SDK is marked loaded.
     */
    private void registerAppStatusListener() {
        if (!sdkLoaded) {
            return;
        }
        try {
            InnerHelper.getInstance().addAppStatusListener(new ForegroundListener(this));
        } catch (Throwable e) {
            AdLogger.reportError(getActiveInfo(), "init app listener fail ", e);
        }
    }

    private boolean isLocalSdkReady() {
        File jarFile = new File(localDir, SDK_JAR_NAME);
        File doneFile = new File(localDir, DONE_FLAG_NAME);
        return jarFile.exists() && doneFile.exists();
    }

    /**
     * 读取目录下的 info.json
     */
    private SdkInfo parseJarInfo(String dir, boolean isLocal) {
        File file = new File(dir, INFO_FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream inputStream = new FileInputStream(file);
             InputStreamReader streamReader = new InputStreamReader(inputStream);
             BufferedReader reader = new BufferedReader(streamReader)) {
            String line = reader.readLine();
            String content = "";
            // Lines are joined with nothing between them before parsing.
            for (; line != null; line = reader.readLine()) {
                content = content + line;
            }
            // An empty file yields null.
            if (!content.equals("")) {
                // The jar path is always dir/xmAdSdk.jar, whether or not that file exists.
                SdkInfo info = new SdkInfo(new File(dir, SDK_JAR_NAME), isLocal);
                JSONObject object = new JSONObject(content);
                // getString throws when a key is missing, so all four keys (channel, jarVersion,
                // sdkVersion and md5) are required, and any gap yields null.
                info.channel = object.getString("channel");
                info.jarVersion = object.getString("jarVersion");
                info.sdkVersion = object.getString("sdkVersion");
                info.md5 = object.getString("md5");
                return info;
            }
        } catch (IOException | JSONException e) {
            AdLogger.reportError(getActiveInfo(), "parseJarInfo fail", e);
        }
        return null;
    }

    /**
     * Extracts every entry of the zip stream under dir, replacing existing files, and closes the
     * given stream. With verify set, the jar's md5 is checked against info.json afterwards, and on
     * a mismatch the whole dir is deleted and false returned. Errors creating or writing files are
     * thrown to the caller.
     */
    final boolean unzip(InputStream inputStream, String dir, boolean verify) throws Exception {
        ZipInputStream zipStream = new ZipInputStream(inputStream);
        ZipEntry entry = zipStream.getNextEntry();
        // A 2 MiB copy buffer is reused for every entry.
        byte[] buffer = new byte[2 * 1024 * 1024];
        File targetDir = new File(dir);
        for (; entry != null; entry = zipStream.getNextEntry()) {
            if (!entry.isDirectory()) {
                File file = new File(dir + File.separator + entry.getName());
                // 跳过目标目录之外的条目
                if (!isInsideDir(targetDir, file)) {
                    continue;
                }
                // Existing files are deleted first, so each entry replaces its file.
                if (file.exists()) {
                    file.delete();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream outputStream = new FileOutputStream(file);
                while (true) {
                    int read = zipStream.read(buffer);
                    // read returns -1 at the end of the current entry, ending the copy for that
                    // entry.
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.close();
            } else {
                File file = new File(dir + File.separator + entry.getName());
                // 跳过目标目录之外的条目
                if (!isInsideDir(targetDir, file)) {
                    continue;
                }
                if (!file.exists()) {
                    file.mkdir();
                }
            }
        }
        inputStream.close();
        zipStream.close();
        // Verification runs after all entries are written, since it needs both info.json and the
        // jar in dir.
        if (verify && !checkMd5(dir)) {
            deleteRecursively(new File(dir));
            return false;
        }
        return true;
    }

    /**
     * Appending the separator means dir itself does not count as inside, and a sibling such as
     * sdk2 beside sdk does not match by prefix.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
    }

    /**
     * Compares the md5 recorded in info.json with the one computed from the jar. A missing
     * info.json makes info null, and the resulting exception is reported and counts as a failure.
     */
    private boolean checkMd5(String dir) {
        try {
            File file = new File(dir, SDK_JAR_NAME);
            SdkInfo info = parseJarInfo(dir, false);
            String md5 = SdkUtils.computeMd5(file);
            if (!info.md5.equals(md5)) {
                AdLogger.reportError(getActiveInfo(), "check md5 not eq old:" + info.md5 + "  new: " + md5, null);
                return false;
            }
            return true;
        } catch (Exception e) {
            AdLogger.reportError(getActiveInfo(), "check md5 fail", e);
            return false;
        }
    }

    /**
     * Deletes every entry in dir's parent whose name differs from keepVersion; keepVersion must
     * equal dir's own folder name, or dir itself is removed too.
     */
    private void deleteOtherLocalVersions(String dir, String keepVersion) {
        try {
            File file = new File(dir);
            if (file.exists() && file.getParentFile() != null && file.getParentFile().isDirectory()) {
                File[] files = file.getParentFile().listFiles(new FilenameFilter() {
                    @Override
                    public final boolean accept(File parent, String name) {
                        return !keepVersion.equals(name);
                    }
                });
                if (files != null && files.length > 0) {
                    for (File other : files) {
                        deleteRecursively(other);
                    }
                }
            }
        } catch (Exception e) {
            AdLogger.reportError(getActiveInfo(), "deleteLocalOtherVersionFile fail", e);
        }
    }

    /**
     * Deletes everything in remoteDir whose name differs from keepVersion, including stray files
     * and incomplete downloads.
     */
    private void deleteOtherRemoteVersions(String keepVersion) {
        try {
            File file = new File(remoteDir);
            if (file.isDirectory()) {
                File[] files = file.listFiles(new FilenameFilter() {
                    @Override
                    public final boolean accept(File parent, String name) {
                        return !keepVersion.equals(name);
                    }
                });
                if (files != null && files.length > 0) {
                    for (File other : files) {
                        deleteRecursively(other);
                    }
                }
            }
        } catch (Exception e) {
            AdLogger.reportError(getActiveInfo(), "deleteRemoteOtherVersionFile fail", e);
        }
    }

    /**
     * Deletes children depth first and then the directory itself; an exception stops the walk
     * silently and can leave part of the tree behind.
     */
    private void deleteRecursively(File file) {
        try {
            if (file == null || !file.exists()) {
                return;
            }
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length != 0) {
                    for (File child : files) {
                        deleteRecursively(child);
                    }
                } else {
                    file.delete();
                }
                file.delete();
                return;
            }
            file.delete();
        } catch (Exception e) {
            return;
        }
    }
}
