/*
 * Two shared immutable instances back the factories, so no object is created per call and
 * success() always returns the same reference.
 */
package com.ximalaya.ting.android.adsdk.hybridview;

/**
 * Outcome of HybridHost.handleIntent.
 */
public final class IntentResult {
    private static final IntentResult SUCCESS = new IntentResult(true);
    private static final IntentResult FAILURE = new IntentResult(false);

    public final boolean handled;

    private IntentResult(boolean handled) {
        this.handled = handled;
    }

    public static IntentResult success() {
        return SUCCESS;
    }

    public static IntentResult failure() {
        return FAILURE;
    }
}
