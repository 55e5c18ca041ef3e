/*
 * Exposes the cover image, intro text and two lists (albums and tracks) of the
 * activity_columndetail layout as final fields. The binding comes either from inflating the layout
 * or from an already inflated root view. All overloads converge on two runtime calls keyed by
 * R.layout.activity_columndetail: inflateInternal for inflation and bind for existing views.
 * Overloads without a component use DataBindingUtil's default one.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zc.bugsmis.R;

public abstract class ActivityColumndetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView intro;

  @NonNull
  public final RecyclerView rvAlbum;

  @NonNull
  public final RecyclerView rvTrack;

  /**
   * The four view arguments arrive in the same order as the fields they fill. Swapping the two
   * RecyclerView arguments would silently swap the album and track lists.
   */
  protected ActivityColumndetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView intro, RecyclerView rvAlbum, RecyclerView rvTrack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.intro = intro;
    this.rvAlbum = rvAlbum;
    this.rvTrack = rvTrack;
  }

  @NonNull
  public static ActivityColumndetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component, which is null when none has
    // been registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityColumndetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityColumndetailBinding>inflateInternal(inflater, R.layout.activity_columndetail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityColumndetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the result is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityColumndetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityColumndetailBinding>inflateInternal(inflater, R.layout.activity_columndetail, null, false, component);
  }

  public static ActivityColumndetailBinding bind(@NonNull View view) {
    // Use this when the layout was inflated by other means, such as setContentView, and only the
    // typed fields are needed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityColumndetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime matches view against the layout id; the cast assumes that match succeeded.
    return (ActivityColumndetailBinding)bind(component, view, R.layout.activity_columndetail);
  }
}
