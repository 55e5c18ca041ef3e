/*
 * A list row snapshot: from copies an XmDownloadInfo's display fields once, so later changes to
 * the record do not show until a new item is built.
 */
package com.ximalaya.ting.android.adsdk.download.list;

import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;

/** One row of the download list, copied from a download record. */
public final class DownloadItem {
    private String onlyKey;
    public String name;
    public String icon;
    public String desc;
    public String fileName;
    public int progress;
    public int status;
    public long totalSize;
    public boolean selected;

    /**
     * info must not be null; selected starts false, and onlyKey can only be set here.
     */
    public static DownloadItem from(XmDownloadInfo info) {
        DownloadItem item = new DownloadItem();
        item.onlyKey = info.onlyKey();
        item.name = info.name;
        item.icon = info.icon;
        item.desc = info.desc;
        item.fileName = info.fileName;
        item.progress = info.progress;
        item.status = info.status;
        item.totalSize = info.totalSize;
        return item;
    }

    public String onlyKey() {
        return onlyKey;
    }
}
