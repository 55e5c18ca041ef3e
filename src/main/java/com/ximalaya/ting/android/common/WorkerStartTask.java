package com.ximalaya.ting.android.common;

/**
 * Starts a TraceWorker on its start executor (see TraceWorker.start).
 */
public class WorkerStartTask implements Runnable {

    private final TraceWorker worker;

    public WorkerStartTask(TraceWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        if (worker != null) {
            worker.start();
        }
    }
}
