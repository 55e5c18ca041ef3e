/*
 * Abstract BaseAdapter subclass that MultiTypeAdapter extends; it adds nothing.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.adapter2;

import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter {
}
