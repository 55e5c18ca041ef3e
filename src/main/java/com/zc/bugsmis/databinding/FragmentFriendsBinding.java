/*
 * Holds the eleven views of fragment_friends as final public fields, from the refresh container
 * and the list down to the single card's avatar, name, level and counters. Static factories
 * inflate the layout or bind an existing view. All of them end in the library's inflateInternal or
 * bind with R.layout.fragment_friends, and those without a component pass DataBindingUtil's
 * default one.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelia.zc.model_comm.widget.HWTextView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zc.bugsmis.R;

/**
 * Binding for fragment_friends: the totals, the inviter card and the friends list; FriendsFragment sets every text.
 */
public abstract class FragmentFriendsBinding extends ViewDataBinding {
  @NonNull
  public final TextView friendsEarnings;

  @NonNull
  public final TextView friendsNum;

  @NonNull
  public final ImageView imgItemHeader;

  @NonNull
  public final ImageView imgItemSex;

  /**
   * In the concrete binding this is the layout root itself, slot 0, not a child view.
   */
  @NonNull
  public final SmartRefreshLayout rootRefresh;

  @NonNull
  public final RecyclerView rvFriends;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView tvItemFriendGold;

  @NonNull
  public final TextView tvItemFriendVaild;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final HWTextView tvItemUserLevel;

  /**
   * Parameters follow field name order, not the order the views appear in the layout, so callers
   * must pass each view in its matching position.
   */
  protected FragmentFriendsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView friendsEarnings, TextView friendsNum, ImageView imgItemHeader, ImageView imgItemSex,
      SmartRefreshLayout rootRefresh, RecyclerView rvFriends, ShimmerFrameLayout shimmerLayout,
      TextView tvItemFriendGold, TextView tvItemFriendVaild, TextView tvItemName,
      HWTextView tvItemUserLevel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.friendsEarnings = friendsEarnings;
    this.friendsNum = friendsNum;
    this.imgItemHeader = imgItemHeader;
    this.imgItemSex = imgItemSex;
    this.rootRefresh = rootRefresh;
    this.rvFriends = rvFriends;
    this.shimmerLayout = shimmerLayout;
    this.tvItemFriendGold = tvItemFriendGold;
    this.tvItemFriendVaild = tvItemFriendVaild;
    this.tvItemName = tvItemName;
    this.tvItemUserLevel = tvItemUserLevel;
  }

  @NonNull
  public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and delegates to the deprecated four-argument
    // form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root; the concrete binding comes
    // back.
    return ViewDataBinding.<FragmentFriendsBinding>inflateInternal(inflater, R.layout.fragment_friends, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false: the tree comes back detached.
    return ViewDataBinding.<FragmentFriendsBinding>inflateInternal(inflater, R.layout.fragment_friends, null, false, component);
  }

  public static FragmentFriendsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFriendsBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the library's general binding for this view to this type.
    return (FragmentFriendsBinding)bind(component, view, R.layout.fragment_friends);
  }
}
