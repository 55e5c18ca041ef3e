/*
 * Typed binding for the layout_bottom_two_button layout, giving direct access to its left and
 * right TextViews and to the LinearLayout that holds them. Callers either inflate a new tree or
 * bind an existing one. Each public factory reaches ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.layout_bottom_two_button. Overloads without a component
 * argument supply DataBindingUtil.getDefaultComponent().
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

public abstract class LayoutBottomTwoButtonBinding extends ViewDataBinding {
  @NonNull
  public final TextView bottomLeftTv;

  @NonNull
  public final TextView bottomRightTv;

  @NonNull
  public final LinearLayout llBottomTwoParent;

  /**
   * Views arrive in the order left, right, container and are stored in final fields, so a binding
   * never switches to other views.
   */
  protected LayoutBottomTwoButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bottomLeftTv, TextView bottomRightTv,
      LinearLayout llBottomTwoParent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLeftTv = bottomLeftTv;
    this.bottomRightTv = bottomRightTv;
    this.llBottomTwoParent = llBottomTwoParent;
  }

  @NonNull
  public static LayoutBottomTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBottomTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBottomTwoButtonBinding>inflateInternal(inflater, R.layout.layout_bottom_two_button, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBottomTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses a null parent with attachToRoot false, which leaves the new root detached for the caller
   * to place.
   */
  @NonNull
  @Deprecated
  public static LayoutBottomTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBottomTwoButtonBinding>inflateInternal(inflater, R.layout.layout_bottom_two_button, null, false, component);
  }

  public static LayoutBottomTwoButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast to this type relies on ViewDataBinding.bind returning the base ViewDataBinding class.
   */
  @Deprecated
  public static LayoutBottomTwoButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBottomTwoButtonBinding)bind(component, view, R.layout.layout_bottom_two_button);
  }
}
