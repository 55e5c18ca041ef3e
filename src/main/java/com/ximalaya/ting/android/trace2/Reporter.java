/*
 * Marker interface with no methods, for the reporter that TraceConfig holds.
 */
package com.ximalaya.ting.android.trace2;

public interface Reporter {
}
