/*
 * Gives typed access to four views of the activity_program layout, a RoundedImageView, two
 * TextViews and a RecyclerView, and provides the ways to create or attach that layout. The
 * protected constructor stores the views a subclass has located, after the base class receives the
 * component, the root and the field count. Every inflate overload ends in inflateInternal with
 * R.layout.activity_program, and bind wraps an existing tree. Overloads without a component
 * argument use the default component.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zc.bugsmis.R;

public abstract class ActivityProgramBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView assetsImg;

  @NonNull
  public final TextView liveAnnouncers;

  @NonNull
  public final TextView programName;

  @NonNull
  public final RecyclerView rvProgram;

  /**
   * liveAnnouncers and programName are both TextViews, so the compiler cannot catch them being
   * passed in swapped order.
   */
  protected ActivityProgramBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView assetsImg, TextView liveAnnouncers, TextView programName,
      RecyclerView rvProgram) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assetsImg = assetsImg;
    this.liveAnnouncers = liveAnnouncers;
    this.programName = programName;
    this.rvProgram = rvProgram;
  }

  @NonNull
  public static ActivityProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; attachToRoot decides whether the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProgramBinding>inflateInternal(inflater, R.layout.activity_program, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the caller must add the returned root view itself.
    return ViewDataBinding.<ActivityProgramBinding>inflateInternal(inflater, R.layout.activity_program, null, false, component);
  }

  public static ActivityProgramBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityProgramBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree built from R.layout.activity_program; the result is cast
    // to this type.
    return (ActivityProgramBinding)bind(component, view, R.layout.activity_program);
  }
}
