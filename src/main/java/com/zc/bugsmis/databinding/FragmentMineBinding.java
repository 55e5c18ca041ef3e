/*
 * Gives typed access to the 27 views of the fragment_mine layout, and static ways to inflate that
 * layout or attach to an existing tree of it. The inflate overloads call inflateInternal with the
 * fragment_mine id. The bind overloads call the base class bind with the same id, so a view from
 * any other layout does not match. Overloads without a component argument use the default
 * component from DataBindingUtil and forward to the deprecated overload that accepts one.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zc.bugsmis.R;
import com.belvelia.zc.model_comm.widget.HWTextView;

public abstract class FragmentMineBinding extends ViewDataBinding {
  /**
   * Every field below is final and set exactly once, by the constructor. A field therefore keeps
   * pointing at the same view for the life of the binding.
   */
  @NonNull
  public final Button btnLogout;

  @NonNull
  public final FrameLayout feedContainer;

  @NonNull
  public final FrameLayout flGroup;

  @NonNull
  public final FrameLayout flZd;

  @NonNull
  public final ImageView imgCopy;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final ImageView imgHeard;

  @NonNull
  public final LottieAnimationView imgShare;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout ll3;

  @NonNull
  public final LinearLayout ll4;

  @NonNull
  public final FrameLayout llBindzfb;

  @NonNull
  public final FrameLayout llKefu;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final FrameLayout llSetting;

  @NonNull
  public final TextView name;

  /**
   * The subclass fills this from slot 0 of its bindings array, which is the layout root. It is
   * therefore the same view that getRoot returns.
   */
  @NonNull
  public final SmartRefreshLayout rootRefresh;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final LinearLayout tab1;

  @NonNull
  public final LinearLayout tab2;

  @NonNull
  public final LinearLayout tab3;

  @NonNull
  public final TextView tabTv1;

  @NonNull
  public final TextView tabTv2;

  @NonNull
  public final TextView tabTv3;

  @NonNull
  public final HWTextView userLevel;

  @NonNull
  public final TextView yqm;

  /**
   * The 27 view arguments follow alphabetical field order, not the slot order the subclass reads
   * them in. Many share a type (six LinearLayout, five FrameLayout, five TextView), so two swapped
   * arguments still compile while the fields point at the wrong views.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogout, FrameLayout feedContainer, FrameLayout flGroup, FrameLayout flZd,
      ImageView imgCopy, ImageView imgEdit, ImageView imgHeard, LottieAnimationView imgShare,
      LinearLayout ll1, LinearLayout ll2, LinearLayout ll3, LinearLayout ll4, FrameLayout llBindzfb,
      FrameLayout llKefu, LinearLayout llLogin, FrameLayout llSetting, TextView name,
      SmartRefreshLayout rootRefresh, ShimmerFrameLayout shimmerLayout, LinearLayout tab1,
      LinearLayout tab2, LinearLayout tab3, TextView tabTv1, TextView tabTv2, TextView tabTv3,
      HWTextView userLevel, TextView yqm) {
    // The base class receives the root and the local field count before any field is assigned.
    // Fields read during the super call are therefore still null.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogout = btnLogout;
    this.feedContainer = feedContainer;
    this.flGroup = flGroup;
    this.flZd = flZd;
    this.imgCopy = imgCopy;
    this.imgEdit = imgEdit;
    this.imgHeard = imgHeard;
    this.imgShare = imgShare;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.ll4 = ll4;
    this.llBindzfb = llBindzfb;
    this.llKefu = llKefu;
    this.llLogin = llLogin;
    this.llSetting = llSetting;
    this.name = name;
    this.rootRefresh = rootRefresh;
    this.shimmerLayout = shimmerLayout;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tabTv1 = tabTv1;
    this.tabTv2 = tabTv2;
    this.tabTv3 = tabTv3;
    this.userLevel = userLevel;
    this.yqm = yqm;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The common entry point uses the default component, which may be null when none was ever set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new tree is added to root. With false, root only supplies layout
    // parameters, and the caller adds the returned root view itself.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so no container's layout parameters apply. This suits callers that
    // attach the view later, such as a fragment returning it from its view creation.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  public static FragmentMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base class ViewDataBinding result to this type. The view passed in
    // should be the root of an inflated fragment_mine tree.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
