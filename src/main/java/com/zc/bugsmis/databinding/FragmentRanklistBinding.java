/*
 * Gives typed access to the single RecyclerView of the fragment_ranklist layout. The inflate
 * overloads call inflateInternal with that layout id, and the bind overloads pass an existing view
 * to the base class bind with the same id. The forms without a component use the default one from
 * DataBindingUtil and delegate to the deprecated forms that accept it.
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

import com.zc.bugsmis.R;

public abstract class FragmentRanklistBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvRank;

  /**
   * Stores the one view found by a subclass. _localFieldCount goes to the base class to size its
   * table of observed fields.
   */
  protected FragmentRanklistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvRank) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvRank = rvRank;
  }

  @NonNull
  public static FragmentRanklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRanklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the view is added to root. Otherwise, root only lends its layout
    // parameters.
    return ViewDataBinding.<FragmentRanklistBinding>inflateInternal(inflater, R.layout.fragment_ranklist, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRanklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRanklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves adding the returned view to a container up to
    // the caller.
    return ViewDataBinding.<FragmentRanklistBinding>inflateInternal(inflater, R.layout.fragment_ranklist, null, false, component);
  }

  public static FragmentRanklistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRanklistBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class result is cast to this type. The view should come from an inflated
    // fragment_ranklist layout.
    return (FragmentRanklistBinding)bind(component, view, R.layout.fragment_ranklist);
  }
}
