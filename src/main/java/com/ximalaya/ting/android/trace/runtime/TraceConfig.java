/*
 * Marker interface with no members, typing the config held by TraceHolder.
 */
package com.ximalaya.ting.android.trace.runtime;

public interface TraceConfig {

}
