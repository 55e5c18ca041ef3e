package com.ximalaya.ting.android.trace.sink;

/**
 * 该接口负责将实际打印事件回调
 * <br>
 * 上层埋点接口分发到具体实现的的入口就是 {@link TraceSink} 的实现
 */
public interface TraceSink {

}
