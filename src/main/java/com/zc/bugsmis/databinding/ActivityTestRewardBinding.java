/*
 * Binds the test reward layout with plain view binding, without data binding. inflate creates the
 * view tree and hands it to bind. bind finds the back-button ImageView by id and builds the
 * binding, or throws when that view is absent.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zc.bugsmis.R;

public final class ActivityTestRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ksadMainLeftBackBtn;

  private ActivityTestRewardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ksadMainLeftBackBtn) {
    this.rootView = rootView;
    this.ksadMainLeftBackBtn = ksadMainLeftBackBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is the LinearLayout passed to bind, returned as that type.
    return rootView;
  }

  @NonNull
  public static ActivityTestRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done separately below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_test_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestRewardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block ends in a return on success; breaking out of it is the only way to reach
    // the error path below.
    missingId: {
      id = R.id.ksad_main_left_back_btn;
      ImageView ksadMainLeftBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (ksadMainLeftBackBtn == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a LinearLayout.
      return new ActivityTestRewardBinding((LinearLayout) rootView, ksadMainLeftBackBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing view by its resource name, found from the id kept in id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
