/*
 * Names the open SDK's IDataCallBack under this package and adds no methods of its own.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

public interface DataCallback<T> extends IDataCallBack<T> {
}
