package com.ximalaya.ting.android.adsdk.download.install;

/** Runs the install check of InstallChecker at init (off the main thread). */
public final class InstallCheckTask implements Runnable {
    private final InstallChecker checker;

    public InstallCheckTask(InstallChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        if (checker != null) {
            checker.check();
        }
    }
}
