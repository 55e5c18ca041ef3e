/*
 * Exposes the RecyclerView of the tracks layout. Its factories inflate R.layout.activity_tracks or
 * bind an existing view from it. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated variants, which call inflateInternal or
 * bind and return the result typed as this class.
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

public abstract class ActivityTracksBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvTrcks;

  protected ActivityTracksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvTrcks) {
    super(_bindingComponent, _root, _localFieldCount);
    // Holds the list view; it is never reassigned after construction.
    this.rvTrcks = rvTrcks;
  }

  @NonNull
  public static ActivityTracksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTracksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTracksBinding>inflateInternal(inflater, R.layout.activity_tracks, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTracksBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent and attach settings are fixed as null and false in the overload this reaches.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTracksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTracksBinding>inflateInternal(inflater, R.layout.activity_tracks, null, false, component);
  }

  public static ActivityTracksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTracksBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds for a view inflated from activity_tracks.
    return (ActivityTracksBinding)bind(component, view, R.layout.activity_tracks);
  }
}
