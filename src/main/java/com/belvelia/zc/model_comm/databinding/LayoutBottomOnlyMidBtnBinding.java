/*
 * Binds the layout_bottom_only_mid_btn layout, exposing its LinearLayout container and single
 * middle TextView as typed final fields. Inflate overloads build a fresh view tree, optionally
 * attached to a parent, while bind overloads wrap a view already inflated from this layout.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent() on to the deprecated
 * forms, which call ViewDataBinding with the layout id.
 */
package com.belvelia.zc.model_comm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvelia.zc.model_comm.R;

public abstract class LayoutBottomOnlyMidBtnBinding extends ViewDataBinding {
  /**
   * llOnlyParent and midTv are both fixed at construction and annotated non-null.
   */
  @NonNull
  public final LinearLayout llOnlyParent;

  @NonNull
  public final TextView midTv;

  protected LayoutBottomOnlyMidBtnBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llOnlyParent, TextView midTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llOnlyParent = llOnlyParent;
    this.midTv = midTv;
  }

  /**
   * attachToRoot true adds the new tree to root; false uses root only for its layout parameters.
   */
  @NonNull
  public static LayoutBottomOnlyMidBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBottomOnlyMidBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBottomOnlyMidBtnBinding>inflateInternal(inflater, R.layout.layout_bottom_only_mid_btn, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBottomOnlyMidBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBottomOnlyMidBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBottomOnlyMidBtnBinding>inflateInternal(inflater, R.layout.layout_bottom_only_mid_btn, null, false, component);
  }

  public static LayoutBottomOnlyMidBtnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast is needed because ViewDataBinding.bind returns the base ViewDataBinding type rather
   * than this subclass.
   */
  @Deprecated
  public static LayoutBottomOnlyMidBtnBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBottomOnlyMidBtnBinding)bind(component, view, R.layout.layout_bottom_only_mid_btn);
  }
}
