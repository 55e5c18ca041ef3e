/*
 * Gives typed access to the lone TextView of the item_45h_single_text layout, plus the usual ways
 * to obtain a binding for it. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or the library bind call with R.layout.item_45h_single_text.
 * Overloads without a component parameter pass DataBindingUtil.getDefaultComponent() on to the
 * deprecated overloads that take one.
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

/**
 * Binding for item_45h_single_text: one 45dp text row; the adapter sets the text.
 */
public abstract class Item45hSingleTextBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the view the concrete subclass mapped. Being final,
   * callers can change its text but never swap the view.
   */
  @NonNull
  public final TextView itemSingleTv;

  /**
   * _localFieldCount sizes the base class's table of observed fields; the concrete subclass passes
   * 0 because nothing here is observed.
   */
  protected Item45hSingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemSingleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemSingleTv = itemSingleTv;
  }

  @NonNull
  public static Item45hSingleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the new row to root. False uses root only to build layout params and
    // leaves the row detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Item45hSingleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<Item45hSingleTextBinding>inflateInternal(inflater, R.layout.item_45h_single_text, root, attachToRoot, component);
  }

  @NonNull
  public static Item45hSingleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Item45hSingleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent the row is built without parent layout params and is not attached
    // anywhere.
    return ViewDataBinding.<Item45hSingleTextBinding>inflateInternal(inflater, R.layout.item_45h_single_text, null, false, component);
  }

  public static Item45hSingleTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Item45hSingleTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the library to map this view's layout to this binding type. It fails if the
    // view came from another layout.
    return (Item45hSingleTextBinding)bind(component, view, R.layout.item_45h_single_text);
  }
}
