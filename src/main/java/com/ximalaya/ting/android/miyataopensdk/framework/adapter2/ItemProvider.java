package com.ximalaya.ting.android.miyataopensdk.framework.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.miyataopensdk.framework.adapter.ViewHolder2;

/**
 * 对于多种viewType ,使用本接口一一对应，提供创建、绑定数据等方法。
 *
 * @param <T>     view holder 类型
 * @param <Model> item 数据类型
 */
public interface ItemProvider<T extends ViewHolder2, Model> {


    /**
     * 创建view
     */
    View createView(LayoutInflater inflater, int viewType, ViewGroup parent);

    /**
     * view Holder 模式，用于存放每个WidgetView，防止每次都 breed view.
     */
    T createHolder(View view);


    /**
     * 绑定数据
     */
    void bindView(T holder, ListItem<Model> model, View convertView, int position);
}
