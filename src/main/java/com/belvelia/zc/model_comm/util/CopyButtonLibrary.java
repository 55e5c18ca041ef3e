package com.belvelia.zc.model_comm.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies the given text to the clipboard as soon as it is built, and says so in a toast.
 */
public class CopyButtonLibrary {
    public CopyButtonLibrary(Context context, String text) {
        Context c = context != null ? context : Utils.getApp();
        ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        CommUtil.ToastU.showToast("复制成功");
    }
}
