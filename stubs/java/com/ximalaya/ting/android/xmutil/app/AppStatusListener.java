/* Stand-in for the audio platform's utility library (com.ximalaya.ting.android.xmutil), which no registry serves:
   the callback an app-state watcher calls when the app comes to the foreground or goes to the background. */
package com.ximalaya.ting.android.xmutil.app;

import android.content.Intent;

public interface AppStatusListener {

    void onForeground(Intent intent);

    void onBackground(Intent intent);
}
