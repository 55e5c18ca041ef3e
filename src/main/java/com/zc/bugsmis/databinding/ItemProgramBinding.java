/*
 * Exposes the program-schedule item layout: a rounded image, two text views (tv2 and tvTagName)
 * and two bindable variables, a Schedule bean and an ImageUtils helper. Every static inflate and
 * bind factory resolves R.layout.item_program. The short overloads supply DataBindingUtil's
 * default component, then delegate to the Object-typed ones, which call inflateInternal or the
 * base bind and cast the result. Both setters are abstract, and the getters return whatever the
 * subclass last stored.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.zc.bugsmis.R;
import com.zc.bugsmis.utils.ImageUtils;

public abstract class ItemProgramBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView assetsImg;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvTagName;

  @Bindable
  protected Schedule mBean;

  /**
   * Holds the image helper for subclasses. It is null until a setter stores one.
   */
  @Bindable
  protected ImageUtils mImgPersent;

  /**
   * The subclass passes in views it has already looked up. They are stored in final fields, so
   * they stay fixed for the life of the binding.
   */
  protected ItemProgramBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView assetsImg, TextView tv2, TextView tvTagName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assetsImg = assetsImg;
    this.tv2 = tv2;
    this.tvTagName = tvTagName;
  }

  public abstract void setBean(@Nullable Schedule Bean);

  @Nullable
  public Schedule getBean() {
    return mBean;
  }

  public abstract void setImgPersent(@Nullable ImageUtils ImgPersent);

  @Nullable
  public ImageUtils getImgPersent() {
    return mImgPersent;
  }

  @NonNull
  public static ItemProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root. With a null root, the view
    // is returned detached.
    return ViewDataBinding.<ItemProgramBinding>inflateInternal(inflater, R.layout.item_program, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemProgramBinding>inflateInternal(inflater, R.layout.item_program, null, false, component);
  }

  public static ItemProgramBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static ItemProgramBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which binding to build, and the cast narrows the result to
    // this class.
    return (ItemProgramBinding)bind(component, view, R.layout.item_program);
  }
}
