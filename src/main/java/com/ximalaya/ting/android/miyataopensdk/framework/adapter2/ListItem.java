/*
 * Wraps one list row for MultiTypeAdapter: the data, its view type, an optional tag and position,
 * and a rendered flag that the adapter sets after a successful bind.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.adapter2;

public class ListItem<T> {
    public T data;
    public Object tag;
    public int viewType;
    /**
     * 位置，默认 -1
     */
    public int position = -1;

    /**
     * 是否 绘制完成
     * 每次 getView 绑定数据后，都会设置为 true
     */
    public boolean rendered;

    public ListItem(T data, int viewType, int position) {
        this.data = data;
        this.position = position;
        this.viewType = viewType;
    }

    public T getData() {
        return data;
    }

    public Object getTag() {
        return tag;
    }

    public int getViewType() {
        return viewType;
    }


    public int getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (!(obj instanceof ListItem)) return false;
        // Data and tag are compared by reference, so wrappers of two equal but distinct objects
        // are not equal; position and viewType must match as well.
        return getData() == ((ListItem) obj).getData() && getTag() == ((ListItem) obj).getTag() && getPosition() == ((ListItem) obj).getPosition() && getViewType() == ((ListItem) obj).getViewType();
    }
}
