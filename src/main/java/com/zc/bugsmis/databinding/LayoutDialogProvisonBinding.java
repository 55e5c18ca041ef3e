/*
 * Gives typed access to the three TextViews of the layout_dialog_provison layout: confirm, cancel
 * and content. No data variables are declared, so callers set text and listeners on these fields
 * directly. The static methods either inflate the layout or attach to an already inflated root,
 * and all of them end in the ViewDataBinding helpers.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

public abstract class LayoutDialogProvisonBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAck;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  /**
   * Stores the views that the concrete subclass resolved from the layout; the field order matches
   * the parameter order.
   */
  protected LayoutDialogProvisonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAck, TextView tvCancel, TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAck = tvAck;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
  }

  /**
   * With attachToRoot false, a non-null root only supplies layout parameters for the dialog
   * content.
   */
  @NonNull
  public static LayoutDialogProvisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDialogProvisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutDialogProvisonBinding>inflateInternal(inflater, R.layout.layout_dialog_provison, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent; this suits content handed to a dialog, which supplies its own window.
   */
  @NonNull
  public static LayoutDialogProvisonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed through as an Object to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static LayoutDialogProvisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutDialogProvisonBinding>inflateInternal(inflater, R.layout.layout_dialog_provison, null, false, component);
  }

  /**
   * The view must be the root of an inflated layout_dialog_provison layout.
   */
  public static LayoutDialogProvisonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDialogProvisonBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutDialogProvisonBinding)bind(component, view, R.layout.layout_dialog_provison);
  }
}
