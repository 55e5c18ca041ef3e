/*
 * Gives typed access to the SmartRefreshLayout and the RecyclerView of the activity_notifies
 * layout, and provides the ways to create or attach that layout. The protected constructor stores
 * the two views a subclass has located, after the base class receives the component, the root and
 * the field count. Each inflate overload reaches inflateInternal with R.layout.activity_notifies,
 * and bind wraps a tree that already exists. The shorter forms supply the default component.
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

public abstract class ActivityNotifiesBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvNotice;

  /**
   * Both views are stored as given, once the base constructor has run.
   */
  protected ActivityNotifiesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshLayout, RecyclerView rvNotice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.rvNotice = rvNotice;
  }

  @NonNull
  public static ActivityNotifiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; root and attachToRoot are passed on unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityNotifiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNotifiesBinding>inflateInternal(inflater, R.layout.activity_notifies, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNotifiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityNotifiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the returned root is not yet in any hierarchy.
    return ViewDataBinding.<ActivityNotifiesBinding>inflateInternal(inflater, R.layout.activity_notifies, null, false, component);
  }

  public static ActivityNotifiesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityNotifiesBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a tree inflated from R.layout.activity_notifies; the result is cast to
    // this type.
    return (ActivityNotifiesBinding)bind(component, view, R.layout.activity_notifies);
  }
}
