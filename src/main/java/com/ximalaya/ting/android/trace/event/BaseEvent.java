/*
 * Empty common supertype for trace events such as TraceEvent.
 */
package com.ximalaya.ting.android.trace.event;

public class BaseEvent {}
