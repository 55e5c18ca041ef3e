/*
 * Data binding for the activity_ad_csj layout, exposing its LinearLayout as the root field. Each
 * inflate overload ends in ViewDataBinding.inflateInternal with that layout, and the default
 * binding component is supplied when the caller gives none. bind wraps a view that is already
 * inflated in the same way.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

public abstract class ActivityAdCsjBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout root;

  protected ActivityAdCsjBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  @NonNull
  public static ActivityAdCsjBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated four-argument overload, so the only difference between the two
    // is the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ActivityAdCsjBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAdCsjBinding>inflateInternal(inflater, R.layout.activity_ad_csj, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAdCsjBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ActivityAdCsjBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false for attach mean the returned view has no parent, so the caller must
    // add it to a hierarchy.
    return ViewDataBinding.<ActivityAdCsjBinding>inflateInternal(inflater, R.layout.activity_ad_csj, null, false, component);
  }

  public static ActivityAdCsjBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityAdCsjBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding and is keyed on the activity_ad_csj layout
    // ID, hence the cast.
    return (ActivityAdCsjBinding)bind(component, view, R.layout.activity_ad_csj);
  }
}
