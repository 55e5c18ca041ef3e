/*
 * Exposes the six text views of the item_ledger layout (energy, money, name, number, status and
 * time) as final fields of a binding object. A caller gets one by inflating the layout afresh or
 * by binding a view that already holds it, then writes text into those fields directly. Every
 * factory method reaches ViewDataBinding with R.layout.item_ledger, and the ones without a
 * component use DataBindingUtil's default.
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

public abstract class ItemLedgerBinding extends ViewDataBinding {
  @NonNull
  public final TextView energy;

  @NonNull
  public final TextView money;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView time;

  /**
   * The arguments follow the fields in alphabetical order; swapping two TextView arguments would
   * still compile but would bind the wrong views.
   */
  protected ItemLedgerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView energy, TextView money, TextView name, TextView number, TextView status,
      TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.energy = energy;
    this.money = money;
    this.name = name;
    this.number = number;
    this.status = status;
    this.time = time;
  }

  @NonNull
  public static ItemLedgerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLedgerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLedgerBinding>inflateInternal(inflater, R.layout.item_ledger, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLedgerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLedgerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, LayoutInflater cannot apply the root's layout parameters, and the new
    // view stays detached.
    return ViewDataBinding.<ItemLedgerBinding>inflateInternal(inflater, R.layout.item_ledger, null, false, component);
  }

  public static ItemLedgerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLedgerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLedgerBinding)bind(component, view, R.layout.item_ledger);
  }
}
