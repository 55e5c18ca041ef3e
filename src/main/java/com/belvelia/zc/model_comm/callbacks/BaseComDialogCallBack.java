/*
 * Callback that reports a boxed Boolean result together with a string key.
 */
package com.belvelia.zc.model_comm.callbacks;

public interface BaseComDialogCallBack {
    void callBack(Boolean ok,String key);
}
