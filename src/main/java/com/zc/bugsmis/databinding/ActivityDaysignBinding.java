/*
 * Holds typed references to the seven views of the activity_daysign layout: a content frame, a
 * sign image, a calendar RecyclerView and four text views. inflate creates the view tree from
 * R.layout.activity_daysign, and bind attaches to a tree that already exists. In both paths the
 * data binding runtime builds the concrete subclass, which fills these fields through the
 * protected constructor. The overloads that take a component are deprecated; the others supply
 * DataBindingUtil's default component.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zc.bugsmis.R;

public abstract class ActivityDaysignBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView imgSign;

  @NonNull
  public final RecyclerView rvCalender;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvStartTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Subclasses pass the views here once mapBindings has located them; the argument order must
   * match the parameter list, not the order of the views in the layout.
   */
  protected ActivityDaysignBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContent, ImageView imgSign, RecyclerView rvCalender, TextView tvContent,
      TextView tvSign, TextView tvStartTitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContent = flContent;
    this.imgSign = imgSign;
    this.rvCalender = rvCalender;
    this.tvContent = tvContent;
    this.tvSign = tvSign;
    this.tvStartTitle = tvStartTitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityDaysignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated views are added to root; in either case root supplies
    // layout parameters for the new root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDaysignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDaysignBinding>inflateInternal(inflater, R.layout.activity_daysign, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDaysignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDaysignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent available, root-level layout_ attributes of activity_daysign are not applied.
    return ViewDataBinding.<ActivityDaysignBinding>inflateInternal(inflater, R.layout.activity_daysign, null, false, component);
  }

  public static ActivityDaysignBinding bind(@NonNull View view) {
    // Looks up the default component at call time, so a component set later in the process is
    // picked up by later calls.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDaysignBinding bind(@NonNull View view, @Nullable Object component) {
    // A view that does not come from activity_daysign makes this cast fail.
    return (ActivityDaysignBinding)bind(component, view, R.layout.activity_daysign);
  }
}
