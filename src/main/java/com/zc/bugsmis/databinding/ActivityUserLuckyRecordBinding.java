/*
 * Exposes the RecyclerView of the user lucky record layout. Its inflate and bind factories resolve
 * a binding for R.layout.activity_user_lucky_record. The overloads without a component add the
 * default component and call the deprecated overloads, which reach inflateInternal or bind and
 * cast the result to this type.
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

import com.zc.bugsmis.R;

public abstract class ActivityUserLuckyRecordBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvLuckyHis;

  protected ActivityUserLuckyRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvLuckyHis) {
    // The superclass is set up before the list field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.rvLuckyHis = rvLuckyHis;
  }

  @NonNull
  public static ActivityUserLuckyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot false, the root's layout params come from the parent but the
    // view stays detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserLuckyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserLuckyRecordBinding>inflateInternal(inflater, R.layout.activity_user_lucky_record, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserLuckyRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent is used, so no layout params are derived from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserLuckyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUserLuckyRecordBinding>inflateInternal(inflater, R.layout.activity_user_lucky_record, null, false, component);
  }

  public static ActivityUserLuckyRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserLuckyRecordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id decides which binding is built; a view from another layout will not match this
    // cast.
    return (ActivityUserLuckyRecordBinding)bind(component, view, R.layout.activity_user_lucky_record);
  }
}
