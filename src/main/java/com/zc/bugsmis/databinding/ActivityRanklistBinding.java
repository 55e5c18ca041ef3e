/*
 * Exposes the ViewPager and TabLayout of the ranking list layout, and creates the binding by
 * inflating R.layout.activity_ranklist or by binding a view made from it. The overloads without a
 * component fill in DataBindingUtil.getDefaultComponent() and call the deprecated variants. Those
 * variants reach inflateInternal or bind.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zc.bugsmis.R;

public abstract class ActivityRanklistBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager rankVp;

  @NonNull
  public final TabLayout tab;

  protected ActivityRanklistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager rankVp, TabLayout tab) {
    // The superclass is set up first; the two view fields are then assigned exactly as passed in.
    super(_bindingComponent, _root, _localFieldCount);
    this.rankVp = rankVp;
    this.tab = tab;
  }

  @NonNull
  public static ActivityRanklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, keeping the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRanklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRanklistBinding>inflateInternal(inflater, R.layout.activity_ranklist, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRanklistBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent and false attach flag are fixed in the overload this calls.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRanklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRanklistBinding>inflateInternal(inflater, R.layout.activity_ranklist, null, false, component);
  }

  public static ActivityRanklistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRanklistBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding to create for this view; the cast expects
    // activity_ranklist.
    return (ActivityRanklistBinding)bind(component, view, R.layout.activity_ranklist);
  }
}
