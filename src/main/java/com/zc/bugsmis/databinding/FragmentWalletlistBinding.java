/*
 * Gives typed access to the SmartRefreshLayout and RecyclerView of the fragment_walletlist layout.
 * Each inflate overload reaches inflateInternal with this layout id, and each bind overload hands
 * an existing view to the base class bind with the same id. Overloads without a component argument
 * take the default component from DataBindingUtil and forward to the deprecated overload that
 * takes one.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zc.bugsmis.R;

public abstract class FragmentWalletlistBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList;

  /**
   * The two views arrive in alphabetical field order, refreshLayout then rvList, and are stored
   * once in final fields. The local field count goes to the base class.
   */
  protected FragmentWalletlistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshLayout, RecyclerView rvList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
  }

  @NonNull
  public static FragmentWalletlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWalletlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree joins root. With false, root only provides layout
    // parameters, and the caller must add the view.
    return ViewDataBinding.<FragmentWalletlistBinding>inflateInternal(inflater, R.layout.fragment_walletlist, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWalletlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWalletlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, no container's layout parameters are applied, and the view is left
    // detached for the caller to place.
    return ViewDataBinding.<FragmentWalletlistBinding>inflateInternal(inflater, R.layout.fragment_walletlist, null, false, component);
  }

  public static FragmentWalletlistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWalletlistBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in is expected to be the root of a fragment_walletlist tree. The base class
    // result is cast down to this type.
    return (FragmentWalletlistBinding)bind(component, view, R.layout.fragment_walletlist);
  }
}
