/*
 * Data binding class for the activity_categorytaglist layout, holding its two RecyclerViews, one
 * for categories and one for tags. Every inflate and bind overload passes that layout ID to
 * ViewDataBinding, and the non-deprecated forms supply the default binding component.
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

public abstract class ActivityCategorytaglistBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final RecyclerView rvTag;

  /**
   * Called by the concrete subclass with both lists already located; the order of the two
   * arguments decides which field receives which view.
   */
  protected ActivityCategorytaglistBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvCategory, RecyclerView rvTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvCategory = rvCategory;
    this.rvTag = rvTag;
  }

  @NonNull
  public static ActivityCategorytaglistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component, keeping the root and
    // attachToRoot arguments unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCategorytaglistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCategorytaglistBinding>inflateInternal(inflater, R.layout.activity_categorytaglist, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCategorytaglistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached until the caller adds it to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCategorytaglistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCategorytaglistBinding>inflateInternal(inflater, R.layout.activity_categorytaglist, null, false, component);
  }

  public static ActivityCategorytaglistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCategorytaglistBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for an existing view using the category and tag layout ID and casts the
    // result to this type.
    return (ActivityCategorytaglistBinding)bind(component, view, R.layout.activity_categorytaglist);
  }
}
