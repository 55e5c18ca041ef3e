/*
 * Exposes the RecyclerView of the ranked album list layout. Its inflate and bind factories resolve
 * a binding for R.layout.activity_rankalbumlist. The short overloads add the default component and
 * delegate to the deprecated overloads, which call inflateInternal or bind and cast the result to
 * this type.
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

public abstract class ActivityRankalbumlistBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvRankalbum;

  protected ActivityRankalbumlistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvRankalbum) {
    super(_bindingComponent, _root, _localFieldCount);
    // The only view field, set once from whatever the concrete subclass passes in.
    this.rvRankalbum = rvRankalbum;
  }

  @NonNull
  public static ActivityRankalbumlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot false, the parent supplies the root's layout params but the
    // view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRankalbumlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRankalbumlistBinding>inflateInternal(inflater, R.layout.activity_rankalbumlist, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRankalbumlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so root layout params come from the layout alone.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRankalbumlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRankalbumlistBinding>inflateInternal(inflater, R.layout.activity_rankalbumlist, null, false, component);
  }

  public static ActivityRankalbumlistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRankalbumlistBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the looked-up binding; the view must come from activity_rankalbumlist.
    return (ActivityRankalbumlistBinding)bind(component, view, R.layout.activity_rankalbumlist);
  }
}
