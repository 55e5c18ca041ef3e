/*
 * Launches a translucent activity and hands it to a caller once it exists. startWatching stores a
 * callback, registers for activity lifecycle events on the Application and starts the activity.
 * The first activity created after that is given to the callback, and the watcher then
 * unregisters. A weak reference to that activity lets finishActivity close it later.
 */
package com.ximalaya.ting.android.adsdk.click;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.helper.AdActivityHelper;

import java.lang.ref.WeakReference;

public final class TranslucentActivityWatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * The callback is non-null only between startWatching and the next onActivityCreated.
     */
    private ActivityCallback callback;
    /**
     * A weak reference, so the singleton does not keep the activity alive.
     */
    private WeakReference<Activity> activityRef;


    private TranslucentActivityWatcher() {
    }


    public static TranslucentActivityWatcher getInstance() {
        return InstanceHolder.instance;
    }

    public void startWatching(Context context, ActivityCallback callback) {
        this.callback = callback;
        Context applicationContext = context.getApplicationContext();
        // The application context is cast to Application; any other context type throws here.
        Application application = (Application) applicationContext;
        // Unregistering first keeps a repeated startWatching from registering twice. The newer
        // callback replaces the older one.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
        CollectionUtils.startActivity(applicationContext,
                AdActivityHelper.createTranslucentIntent(applicationContext, "TranslucentActivity"));
    }

    /**
     * Does nothing once the activity is gone or has already been finished through this method.
     */
    public void finishActivity() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().finish();
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A null callback means the activity was already delivered, so later creations are
        // ignored.
        if (callback == null || activity == null) {
            return;
        }
        // Any activity created after registration is taken, not only the translucent one.
        activityRef = new WeakReference(activity);
        callback.onActivityReady(activity);
        // Clearing the callback and unregistering make delivery one-shot per startWatching.
        callback = null;
        Application application = (Application) activity.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public interface ActivityCallback {

        void onActivityReady(Activity activity);

    }

    /**
     * The holder creates the instance on the first getInstance call.
     */
    static final class InstanceHolder {
        private static final TranslucentActivityWatcher instance = new TranslucentActivityWatcher();

        private InstanceHolder() {
        }
    }
}
