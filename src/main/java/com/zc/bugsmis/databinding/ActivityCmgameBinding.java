/*
 * Gives typed access to the GameView and CheckBox of the activity_cmgame layout. Callers get that
 * access in one of two ways: by inflating the layout with one of the inflate overloads, or by
 * wrapping an already inflated view with bind. The shorter overloads fill in DataBindingUtil's
 * default component and delegate to the deprecated ones. Those call the ViewDataBinding runtime
 * with R.layout.activity_cmgame, and the runtime picks and builds the concrete binding subclass.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cmcm.cmgame.GameView;
import com.zc.bugsmis.R;

public abstract class ActivityCmgameBinding extends ViewDataBinding {
  @NonNull
  public final GameView gameView;

  @NonNull
  public final CheckBox moveViewSwitch;

  /**
   * Used by the concrete subclass once it has found the views. _localFieldCount is the number of
   * observable fields that subclass watches.
   */
  protected ActivityCmgameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GameView gameView, CheckBox moveViewSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gameView = gameView;
    this.moveViewSwitch = moveViewSwitch;
  }

  @NonNull
  public static ActivityCmgameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent returns null unless a default component was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCmgameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCmgameBinding>inflateInternal(inflater, R.layout.activity_cmgame, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCmgameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCmgameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent means the root's layout_ attributes are not resolved against any
    // parent.
    return ViewDataBinding.<ActivityCmgameBinding>inflateInternal(inflater, R.layout.activity_cmgame, null, false, component);
  }

  public static ActivityCmgameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCmgameBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an inflated activity_cmgame layout.
    return (ActivityCmgameBinding)bind(component, view, R.layout.activity_cmgame);
  }
}
