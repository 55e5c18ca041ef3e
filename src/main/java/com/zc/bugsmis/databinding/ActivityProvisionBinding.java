/*
 * Exposes the WebView of the provision layout and offers factories that inflate that layout or
 * bind an already inflated view to it. Each overload without a component supplies
 * DataBindingUtil.getDefaultComponent() and forwards to its deprecated twin. That twin calls
 * inflateInternal, or bind, with R.layout.activity_provision and returns the typed result.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

public abstract class ActivityProvisionBinding extends ViewDataBinding {
  @NonNull
  public final WebView vb;

  protected ActivityProvisionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView vb) {
    super(_bindingComponent, _root, _localFieldCount);
    // Held as a final field, so the same WebView instance stays in place for the binding's whole
    // life.
    this.vb = vb;
  }

  @NonNull
  public static ActivityProvisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProvisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProvisionBinding>inflateInternal(inflater, R.layout.activity_provision, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProvisionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout is inflated with a null root and is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProvisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityProvisionBinding>inflateInternal(inflater, R.layout.activity_provision, null, false, component);
  }

  public static ActivityProvisionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProvisionBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the lookup which binding type to build. The cast holds only for a view
    // inflated from this layout.
    return (ActivityProvisionBinding)bind(component, view, R.layout.activity_provision);
  }
}
