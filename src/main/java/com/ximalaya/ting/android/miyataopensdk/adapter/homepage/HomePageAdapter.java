/*
 * Home page list adapter. It passes construction and getView straight to MultiTypeAdapter and
 * holds the home page's view type numbers.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.MultiTypeAdapter;

public class HomePageAdapter extends MultiTypeAdapter {

    /**
     * The view type constants below take 0, 1, 2… in declaration order (B = 0 up to K = 9, leaving
     * this at 10). Reordering or inserting one shifts every later value, and changing this counter
     * after class loading does not change them.
     */
    public static int typeCounter = 0;

    /**
     * Layout and provider factory go unchanged to MultiTypeAdapter.
     */
    public HomePageAdapter(Context context, final int layoutResId, ProviderFactory factory) {
        super(context, layoutResId, factory);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Plain pass-through: each row's view comes from MultiTypeAdapter.
        return super.getView(position, convertView, parent);
    }

    /**
     * Static initialisers run top to bottom, so typeCounter is already 0 here, before VIEW_TYPE_B
     * reads it.
     */
    public static final int VIEW_TYPE_B = typeCounter++;
    public static final int VIEW_TYPE_C = typeCounter++;
    public static final int VIEW_TYPE_D = typeCounter++;
    public static final int VIEW_TYPE_E = typeCounter++;
    public static final int VIEW_TYPE_F = typeCounter++;
    public static final int VIEW_TYPE_G = typeCounter++;
    public static final int VIEW_TYPE_H = typeCounter++;
    public static final int VIEW_TYPE_I = typeCounter++;
    public static final int VIEW_TYPE_J = typeCounter++;
    public static final int VIEW_TYPE_K = typeCounter++;
    /**
     * The module names reuse the lettered values, e.g. SKELETON is 0, SEARCH_BAR 2, CONTENT_LIST 7
     * and END 8. VIEW_TYPE_K (9) has no module name.
     */
    public static final int VIEW_TYPE_SKELETON = VIEW_TYPE_B;
    public static final int VIEW_TYPE_NO_NET = VIEW_TYPE_C;
    public static final int VIEW_TYPE_SEARCH_BAR = VIEW_TYPE_D;
    public static final int VIEW_TYPE_BANNER = VIEW_TYPE_E;
    public static final int VIEW_TYPE_PRIVATE_FM = VIEW_TYPE_F;
    public static final int VIEW_TYPE_CALABASH = VIEW_TYPE_G;
    public static final int VIEW_TYPE_WINDOW = VIEW_TYPE_H;
    public static final int VIEW_TYPE_CONTENT_LIST = VIEW_TYPE_I;
    public static final int VIEW_TYPE_END = VIEW_TYPE_J;

}
