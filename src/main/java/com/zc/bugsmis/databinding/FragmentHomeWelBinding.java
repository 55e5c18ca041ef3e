/*
 * Gives typed access to the views of the fragment_home_wel layout, plus static ways to get it.
 * Every inflate overload ends in inflateInternal with this layout id. Every bind overload passes
 * an already inflated view, with the same id, to the base class bind. Overloads without a
 * component argument fetch the default component from DataBindingUtil and forward to the
 * deprecated overload that takes one.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.moxun.tagcloudlib.view.TagCloudView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zc.bugsmis.R;
import com.belvelia.zc.model_comm.weigt.StrokeTextView1;

public abstract class FragmentHomeWelBinding extends ViewDataBinding {
  @NonNull
  public final TagCloudView mTagCloudView;

  @NonNull
  public final SmartRefreshLayout rootRefresh;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextSwitcher tvSwc;

  @NonNull
  public final StrokeTextView1 tvTitle;

  @NonNull
  public final TextView tvWanfa;

  /**
   * The view arguments come in alphabetical field order. Three of them share the TextView type, so
   * a caller that swaps two still compiles but fills the wrong fields. _localFieldCount goes to
   * the base class, which sizes its table of observed fields from it.
   */
  protected FragmentHomeWelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TagCloudView mTagCloudView, SmartRefreshLayout rootRefresh, TextView tvDescription,
      TextView tvSubTitle, TextSwitcher tvSwc, StrokeTextView1 tvTitle, TextView tvWanfa) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mTagCloudView = mTagCloudView;
    this.rootRefresh = rootRefresh;
    this.tvDescription = tvDescription;
    this.tvSubTitle = tvSubTitle;
    this.tvSwc = tvSwc;
    this.tvTitle = tvTitle;
    this.tvWanfa = tvWanfa;
  }

  @NonNull
  public static FragmentHomeWelBinding inflate(@NonNull LayoutInflater inflater, 
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeWelBinding inflate(@NonNull LayoutInflater inflater, 
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only supplies
    // layout parameters, and the caller must add the view itself.
    return ViewDataBinding.<FragmentHomeWelBinding>inflateInternal(inflater, R.layout.fragment_home_wel, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeWelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeWelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the inflater has no container to resolve the layout root's own layout_
    // attributes against.
    return ViewDataBinding.<FragmentHomeWelBinding>inflateInternal(inflater, R.layout.fragment_home_wel, null, false, component);
  }

  public static FragmentHomeWelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeWelBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_home_wel layout. The base class returns a
    // plain ViewDataBinding, so it is cast down here.
    return (FragmentHomeWelBinding)bind(component, view, R.layout.fragment_home_wel);
  }
}
