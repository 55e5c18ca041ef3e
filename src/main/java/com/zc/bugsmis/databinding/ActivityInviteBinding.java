/*
 * Holds typed references to the views of the activity_invite layout and provides the ways to
 * create or attach that layout. The protected constructor is reached from a subclass that has
 * already located the views; it stores them after the base class takes the binding component, the
 * root and the observed-field count. Every inflate overload ends in inflateInternal with
 * R.layout.activity_invite. The shorter overloads fill in the default component and, when no
 * parent is given, pass a null root and no attach. bind does the same for a view tree that already
 * exists.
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

import com.zc.bugsmis.R;
import com.belvelia.zc.model_comm.weigt.StrokeTextView1;

/**
 * Abstract: instances come from inflate or bind, which return a concrete subclass cast to this
 * type.
 */
public abstract class ActivityInviteBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBackBtn;

  @NonNull
  public final FrameLayout rlRoot;

  @NonNull
  public final ImageView shareImg;

  @NonNull
  public final StrokeTextView1 tvInvite;

  @NonNull
  public final TextView tvInviteComm;

  @NonNull
  public final TextView tvInviteComm1;

  @NonNull
  public final StrokeTextView1 tvTitle;

  /**
   * Each view parameter is stored unchanged in the final field with the same name, after the base
   * constructor has run.
   */
  protected ActivityInviteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgBackBtn, FrameLayout rlRoot, ImageView shareImg, StrokeTextView1 tvInvite,
      TextView tvInviteComm, TextView tvInviteComm1, StrokeTextView1 tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBackBtn = imgBackBtn;
    this.rlRoot = rlRoot;
    this.shareImg = shareImg;
    this.tvInvite = tvInvite;
    this.tvInviteComm = tvInviteComm;
    this.tvInviteComm1 = tvInviteComm1;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; when attachToRoot is true the inflated tree is added to root,
    // and when it is false root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityInviteBinding>inflateInternal(inflater, R.layout.activity_invite, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout gets no container layout parameters and is not attached.
    return ViewDataBinding.<ActivityInviteBinding>inflateInternal(inflater, R.layout.activity_invite, null, false, component);
  }

  public static ActivityInviteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityInviteBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of a tree inflated from R.layout.activity_invite; the
    // result is cast to this type.
    return (ActivityInviteBinding)bind(component, view, R.layout.activity_invite);
  }
}
