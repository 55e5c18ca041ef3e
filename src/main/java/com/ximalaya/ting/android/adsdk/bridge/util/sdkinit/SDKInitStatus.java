/*
 * Holds one volatile int lifecycle state whose constants are ordered idle 0 through error 5, so
 * the predicates can use plain comparisons: any value at or above SUCCESS (3) means initialization
 * is finished, whether it succeeded (3), failed (4) or threw (5).
 */
package com.ximalaya.ting.android.adsdk.bridge.util.sdkinit;

public class SDKInitStatus {
    private volatile int status = STATUS_IDLE;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_ADDED = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_FAIL = 4;
    public static final int STATUS_ERROR = 5;

    public int getInitStatus() {
        return status;
    }

    public void setInitStatus(int status) {
        this.status = status;
    }

    /**
     * True for idle and added, the states in which runInit may still start.
     */
    public boolean isBeforeRunning() {
        return status < STATUS_RUNNING;
    }

    public boolean isAfterAdded() {
        return status > STATUS_IDLE;
    }

    public boolean isAfterRunning() {
        return status >= STATUS_RUNNING;
    }

    public boolean isRunning() {
        return status == STATUS_RUNNING;
    }

    public boolean isInitOver() {
        return status >= STATUS_SUCCESS;
    }

    public boolean isInitSuccess() {
        return status == STATUS_SUCCESS;
    }
}
