/*
 * Base binding type for the item_welfare_day row, holding the itemGet text view and a
 * WelfareDayEntity bean. Subclasses receive itemGet through the constructor and implement setBean,
 * and getBean reads the stored field back. The static inflate overloads all reach inflateInternal
 * with R.layout.item_welfare_day, and bind wraps a view that is already inflated. Overloads
 * without a component fall back to DataBindingUtil's default component.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;
import com.zc.bugsmis.model.WelfareDayEntity;

/**
 * Binding for item_welfare_day: one daily task row; the Impl binds the bean's title, limit, reward and subtitle.
 */
public abstract class ItemWelfareDayBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, so it points at the same view for the binding's
   * lifetime.
   */
  @NonNull
  public final TextView itemGet;

  @Bindable
  protected WelfareDayEntity mBean;

  protected ItemWelfareDayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemGet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemGet = itemGet;
  }

  public abstract void setBean(@Nullable WelfareDayEntity bean);

  @Nullable
  public WelfareDayEntity getBean() {
    // Null until a bean is set, since the field has no initializer.
    return mBean;
  }

  @NonNull
  public static ItemWelfareDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWelfareDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWelfareDayBinding>inflateInternal(inflater, R.layout.item_welfare_day, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWelfareDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWelfareDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the row is returned detached.
    return ViewDataBinding.<ItemWelfareDayBinding>inflateInternal(inflater, R.layout.item_welfare_day, null, false, component);
  }

  public static ItemWelfareDayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWelfareDayBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemWelfareDayBinding)bind(component, view, R.layout.item_welfare_day);
  }
}
