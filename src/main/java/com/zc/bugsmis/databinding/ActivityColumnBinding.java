/*
 * Binds the activity_column layout to two fields: a SmartRefreshLayout and the RecyclerView it
 * holds for the column list. Each inflate overload reaches ViewDataBinding.inflateInternal with
 * R.layout.activity_column. Each bind overload reaches ViewDataBinding.bind with the same id. The
 * overloads without a component argument pass DataBindingUtil's default component, so callers
 * rarely pick one themselves.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zc.bugsmis.R;

public abstract class ActivityColumnBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvColumn;

  /**
   * Only subclasses call this, passing the views they resolved from the layout in the same order
   * as the fields.
   */
  protected ActivityColumnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshLayout, RecyclerView rvColumn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.rvColumn = rvColumn;
  }

  @NonNull
  public static ActivityColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form follows LayoutInflater's usual contract: with attachToRoot true the
    // new views are added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityColumnBinding>inflateInternal(inflater, R.layout.activity_column, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixing root to null and attachToRoot to false returns a detached view tree that the caller
    // must add to a parent.
    return ViewDataBinding.<ActivityColumnBinding>inflateInternal(inflater, R.layout.activity_column, null, false, component);
  }

  public static ActivityColumnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityColumnBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that already exists instead of inflating a new one.
    return (ActivityColumnBinding)bind(component, view, R.layout.activity_column);
  }
}
