/*
 * Load interceptor that keeps http and https URLs with a hierarchical form inside the hybrid view
 * by returning false. Any other URL is sent out as an ACTION_VIEW intent, and true is returned
 * only when some activity can resolve it and is started.
 */
package com.ximalaya.ting.android.adsdk.hybridview.imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.hybridview.intercept.LoadInterceptor;
import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;

public final class ExternalUrlHandler implements LoadInterceptor {
    private static boolean launchExternal(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // Checked first so startActivity is never called without a handler, which would throw
        // ActivityNotFoundException.
        boolean canResolve = packageManager.queryIntentActivities(intent, 0).size() > 0;
        if (canResolve) {
            // A context that is not an Activity has no task to start into, so NEW_TASK is
            // required.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return canResolve;
    }

    // Web URLs stay in the WebView; any other URI is handed to an external app if one can open it
    @Override
    public final boolean intercept(HybridView hybridView, String url) {
        Uri uri = Uri.parse(url);
        if (!uri.isOpaque()) {
            String scheme = uri.getScheme();
            if (!TextUtils.equals("file", scheme) && (TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme))) {
                return false;
            }
        }
        return launchExternal(hybridView.getContentView().getContext(), new Intent("android.intent.action.VIEW", uri));
    }
}
