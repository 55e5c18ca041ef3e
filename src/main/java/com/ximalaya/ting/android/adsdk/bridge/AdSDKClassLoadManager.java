/*
 * Holds one process-wide ClassLoader that callers can set with init. Until init runs, or after
 * init(null), getClassLoader falls back to the loader that loaded this class.
 */
package com.ximalaya.ting.android.adsdk.bridge;

public class AdSDKClassLoadManager {
    private ClassLoader classLoader;

    public static AdSDKClassLoadManager getInstance() {
        return SingletonHolder.instance;
    }

    private AdSDKClassLoadManager() {
    }

    public void init(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public ClassLoader getClassLoader() {
        return classLoader == null ? getClass().getClassLoader() : classLoader;
    }

    /**
     * The holder defers creating the singleton until getInstance first reads it, and JVM class
     * initialization makes that creation happen once.
     */
    static final class SingletonHolder {
        private static final AdSDKClassLoadManager instance = new AdSDKClassLoadManager();

        private SingletonHolder() {
        }
    }
}
