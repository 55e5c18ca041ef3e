package com.ximalaya.ting.android.miyataopensdk.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * List-backed adapter: rows are the items of {@link #listData}. Every mutator refreshes the list
 * (notifyDataSetChanged) except {@link #addListDataWithoutNotify(List)}.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context context;
    protected List<T> listData;
    protected LayoutInflater layoutInflater;

    /**
     * A null list starts as an empty one, so the add methods always have a list to fill.
     */
    public BaseAdapter(Context context, List<T> listData) {
        this.context = context;
        this.listData = listData != null ? listData : new ArrayList<T>();
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    /**
     * Null for a position outside the list.
     */
    @Override
    public Object getItem(int position) {
        if (listData == null || position < 0 || position >= listData.size()) {
            return null;
        }
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getListData() {
        return listData;
    }

    /**
     * Shows the given list itself (not a copy).
     */
    public void setListData(List<T> list) {
        listData = list;
        notifyDataSetChanged();
    }

    public void clear() {
        if (listData != null) {
            listData.clear();
        }
        notifyDataSetChanged();
    }

    public void addListData(List<T> list) {
        addListDataWithoutNotify(list);
        notifyDataSetChanged();
    }

    /**
     * Inserts the items at index (clamped to 0..size).
     */
    public void addListData(int index, List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (listData == null) {
            listData = new ArrayList<>();
        }
        index = Math.max(0, Math.min(index, listData.size()));
        listData.addAll(index, list);
        notifyDataSetChanged();
    }

    public void addListDataWithoutNotify(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (listData == null) {
            listData = new ArrayList<>();
        }
        listData.addAll(list);
    }

    public boolean containItem(T item) {
        return listData != null && listData.contains(item);
    }

    public int indexOf(T item) {
        return listData == null ? -1 : listData.indexOf(item);
    }
}
