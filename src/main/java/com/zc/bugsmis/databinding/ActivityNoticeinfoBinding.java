/*
 * Gives typed access to four views of the activity_noticeinfo layout, a FrameLayout named
 * bannerContainer and three TextViews, and provides the ways to create or attach that layout.
 * Views located by a subclass arrive through the protected constructor, which stores them after
 * the base class is set up. All inflate overloads route to inflateInternal with
 * R.layout.activity_noticeinfo. bind routes to the base bind with the same layout id. The shorter
 * forms add the default component.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

public abstract class ActivityNoticeinfoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView title;

  /**
   * content, createTime and title are all TextViews, so only their position in the argument list
   * tells them apart.
   */
  protected ActivityNoticeinfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bannerContainer, TextView content, TextView createTime, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerContainer = bannerContainer;
    this.content = content;
    this.createTime = createTime;
    this.title = title;
  }

  @NonNull
  public static ActivityNoticeinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; when root is null, nothing is attached, whatever attachToRoot
    // says.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityNoticeinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNoticeinfoBinding>inflateInternal(inflater, R.layout.activity_noticeinfo, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNoticeinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityNoticeinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attach, so the returned root still has to be placed by
    // the caller.
    return ViewDataBinding.<ActivityNoticeinfoBinding>inflateInternal(inflater, R.layout.activity_noticeinfo, null, false, component);
  }

  public static ActivityNoticeinfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityNoticeinfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for a tree built from R.layout.activity_noticeinfo.
    return (ActivityNoticeinfoBinding)bind(component, view, R.layout.activity_noticeinfo);
  }
}
