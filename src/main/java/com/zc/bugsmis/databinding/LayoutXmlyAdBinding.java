/*
 * Wraps the layout_xmly_ad layout without exposing any child view or data variable. It exists to
 * inflate that layout or bind an existing root through ViewDataBinding, and callers reach the
 * views through the binding's root.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

public abstract class LayoutXmlyAdBinding extends ViewDataBinding {
  /**
   * Only the root and local field count are passed up, because this binding stores no views of its
   * own.
   */
  protected LayoutXmlyAdBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * With attachToRoot false, a non-null root only lends layout parameters and the view stays
   * detached.
   */
  @NonNull
  public static LayoutXmlyAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutXmlyAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutXmlyAdBinding>inflateInternal(inflater, R.layout.layout_xmly_ad, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent view.
   */
  @NonNull
  public static LayoutXmlyAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutXmlyAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutXmlyAdBinding>inflateInternal(inflater, R.layout.layout_xmly_ad, null, false, component);
  }

  /**
   * Expects the root view of an inflated layout_xmly_ad layout.
   */
  public static LayoutXmlyAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutXmlyAdBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutXmlyAdBinding)bind(component, view, R.layout.layout_xmly_ad);
  }
}
