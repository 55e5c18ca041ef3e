/*
 * Holds typed references to the five views of item_signcalender: a FrameLayout, an ImageView and
 * three TextViews, plus a bindable SignRecordsBean slot that subclasses fill through the abstract
 * setBean. getBean returns mBean as it stands. The base class never writes that field, so it stays
 * null until a subclass assigns it. Each inflate and bind overload ends in the library call with
 * R.layout.item_signcalender. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;
import com.zc.bugsmis.model.SignRecordBean;

/**
 * Binding for item_signcalender: one day of the sign-in calendar. SignCalenderAdapter sets the bean and then
 * every text and image itself, so the layout binds no expression.
 */
public abstract class ItemSigncalenderBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flTop;

  @NonNull
  public final ImageView itemImg;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvTop;

  @Bindable
  protected SignRecordBean.DataBean.SignRecordsBean mBean;

  /**
   * Stores each view exactly as passed. The subclass must pass them in the order declared here, or
   * views land in the wrong fields, since several share a type.
   */
  protected ItemSigncalenderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flTop, ImageView itemImg, TextView tvDay, TextView tvNumber, TextView tvTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flTop = flTop;
    this.itemImg = itemImg;
    this.tvDay = tvDay;
    this.tvNumber = tvNumber;
    this.tvTop = tvTop;
  }

  /**
   * Each concrete binding decides how the bean is stored and which dirty bit it sets.
   */
  public abstract void setBean(@Nullable SignRecordBean.DataBean.SignRecordsBean bean);

  @Nullable
  public SignRecordBean.DataBean.SignRecordsBean getBean() {
    // Returns null until a subclass has assigned mBean.
    return mBean;
  }

  @NonNull
  public static ItemSigncalenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Default-component shorthand. With attachToRoot true the day cell is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSigncalenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSigncalenderBinding>inflateInternal(inflater, R.layout.item_signcalender, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSigncalenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSigncalenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent leaves the cell detached and without parent layout params.
    return ViewDataBinding.<ItemSigncalenderBinding>inflateInternal(inflater, R.layout.item_signcalender, null, false, component);
  }

  public static ItemSigncalenderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSigncalenderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to come from item_signcalender, so that the library returns this
    // binding type.
    return (ItemSigncalenderBinding)bind(component, view, R.layout.item_signcalender);
  }
}
