/* Stand-in for the audio platform's utility library (com.ximalaya.ting.android.xmutil), which no registry serves:
   holds the application context and follows the activities of the process (the current one, how many are
   started). It finds the application itself (ActivityThread.currentApplication) the first time it is asked, as
   nothing in the app hands it one. */
package com.ximalaya.ting.android.xmutil.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class AppContextHolder {

    private static Context appContext;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static int startedActivities;
    private static boolean activitySeen;

    /**
     * The application context, or null when the process has no application (yet).
     */
    public static synchronized Context getContext() {
        if (appContext == null) {
            Application app = currentApplication();
            if (app != null) {
                appContext = app;
                app.registerActivityLifecycleCallbacks(new Tracker());
            }
        }
        return appContext;
    }

    /**
     * The activity last resumed that is not destroyed yet, or null.
     */
    public static synchronized Activity getCurrentContext() {
        getContext();
        return currentActivity.get();
    }

    /**
     * Started activities as far as followed, or -1 while no activity event has been seen since
     * following began.
     */
    public static synchronized int getStartedActivityCount() {
        getContext();
        return activitySeen ? startedActivities : -1;
    }

    private static Application currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (AppContextHolder.class) {
                currentActivity = new WeakReference<>(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            synchronized (AppContextHolder.class) {
                startedActivities++;
                activitySeen = true;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            synchronized (AppContextHolder.class) {
                currentActivity = new WeakReference<>(activity);
                // An activity started before following began is counted when it resumes.
                startedActivities = Math.max(1, startedActivities);
                activitySeen = true;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            synchronized (AppContextHolder.class) {
                // A stop of an activity started before following began is not counted below 0.
                startedActivities = Math.max(0, startedActivities - 1);
                activitySeen = true;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (AppContextHolder.class) {
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        }
    }
}
