/*
 * View binding for activity_classify, the layout that Main2Activity sets as its content, holding
 * the NestedScrollView root, the GameView and the move-view checkbox. inflate passes the new tree
 * to bind, which looks up both children by ID and throws a NullPointerException naming the first
 * one that is missing.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcm.cmgame.GameView;
import com.zc.bugsmis.R;

public final class ActivityClassifyBinding implements ViewBinding {
  /**
   * bind casts the root it is given to NestedScrollView, so the top element of the layout must be
   * one.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final GameView gameView;

  @NonNull
  public final CheckBox moveViewSwitch;

  private ActivityClassifyBinding(@NonNull NestedScrollView rootView, @NonNull GameView gameView,
      @NonNull CheckBox moveViewSwitch) {
    this.rootView = rootView;
    this.gameView = gameView;
    this.moveViewSwitch = moveViewSwitch;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching happens through addView, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_classify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassifyBinding bind(@NonNull View rootView) {
    // After a break, this names the missing view; for example, it holds R.id.move_view_switch if
    // only the checkbox is absent.
    int id;
    missingId: {
      id = R.id.gameView;
      GameView gameView = ViewBindings.findChildViewById(rootView, id);
      if (gameView == null) {
        break missingId;
      }

      id = R.id.move_view_switch;
      CheckBox moveViewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (moveViewSwitch == null) {
        break missingId;
      }

      return new ActivityClassifyBinding((NestedScrollView) rootView, gameView, moveViewSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
