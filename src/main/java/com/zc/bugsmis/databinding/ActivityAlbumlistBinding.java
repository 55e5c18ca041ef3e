/*
 * Data binding class for the activity_albumlist layout, exposing its single RecyclerView. Every
 * inflate and bind overload ends in ViewDataBinding's inflateInternal or bind with that layout ID,
 * and the non-deprecated forms supply the default binding component.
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

public abstract class ActivityAlbumlistBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvAlbum;

  /**
   * Called by the concrete subclass with the root and the RecyclerView it has already located; the
   * field is final and set only here.
   */
  protected ActivityAlbumlistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvAlbum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvAlbum = rvAlbum;
  }

  @NonNull
  public static ActivityAlbumlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers never have to pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAlbumlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAlbumlistBinding>inflateInternal(inflater, R.layout.activity_albumlist, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAlbumlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root is never attached to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAlbumlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAlbumlistBinding>inflateInternal(inflater, R.layout.activity_albumlist, null, false, component);
  }

  public static ActivityAlbumlistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAlbumlistBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an existing view using the album list layout ID and casts the
    // result to this type.
    return (ActivityAlbumlistBinding)bind(component, view, R.layout.activity_albumlist);
  }
}
