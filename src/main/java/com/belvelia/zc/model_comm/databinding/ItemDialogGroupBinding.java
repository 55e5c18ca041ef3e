/*
 * Gives typed access to the item_dialog_group layout, exposing its content, copy and title text
 * views as final fields. Instances come from inflate, which builds a new view tree, or from bind,
 * which wraps a view already inflated from this layout. All overloads pass the same layout id to
 * ViewDataBinding. The forms without a component fill in DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated overloads that take one.
 */
package com.belvelia.zc.model_comm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvelia.zc.model_comm.R;

public abstract class ItemDialogGroupBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final TextView copy;

  @NonNull
  public final TextView title;

  protected ItemDialogGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content, TextView copy, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.copy = copy;
    this.title = title;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller adds the
   * returned root view itself.
   */
  @NonNull
  public static ItemDialogGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDialogGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDialogGroupBinding>inflateInternal(inflater, R.layout.item_dialog_group, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDialogGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDialogGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDialogGroupBinding>inflateInternal(inflater, R.layout.item_dialog_group, null, false, component);
  }

  /**
   * The view must be the root of an item_dialog_group layout, and the result is cast to this type.
   */
  public static ItemDialogGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDialogGroupBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDialogGroupBinding)bind(component, view, R.layout.item_dialog_group);
  }
}
