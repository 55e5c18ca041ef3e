package com.ximalaya.ting.android.common;

import android.content.Context;

import com.ximalaya.ting.android.trace.sink.TraceSink;

import java.io.File;

/**
 * The sink TraceLogger hands events to: its worker appends them to "xm_trace/trace.log" in the
 * app's files folder.
 */
public class TraceSinkImpl implements TraceSink {

    public TraceWorker worker;

    public TraceSinkImpl(Context context) {
        worker = new TraceWorker(new File(new File(context.getFilesDir(), "xm_trace"), "trace.log"));
    }
}
