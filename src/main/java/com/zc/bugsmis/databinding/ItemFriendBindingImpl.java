/*
 * Fills one item_friend row from a FriendsBean. setBean stores the bean, sets dirty bit 0x1,
 * notifies BR.bean and schedules a rebind. executeBindings later copies name, teamName,
 * validFriend and a formatted sumCny into four text views. Bit 0x2 is the catch-all set by
 * invalidateAll, and the pass reads and writes when either bit is set (mask 0x3). Two image views
 * are located by id but receive no value in this class. All flag access happens under the object's
 * lock.
 */
package com.zc.bugsmis.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.BR;
import com.zc.bugsmis.R;

/**
 * Hand-kept in the shape the data-binding compiler generates for layout/item_friend.xml.
 */
public class ItemFriendBindingImpl extends ItemFriendBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding tag are located through this table; the two images
        // go to slots 5 and 6 of the mapped array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_item_header, 5);
        sViewsWithIds.put(R.id.img_item_sex, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemFriendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: 0 is the root, 1 to 4 hold the tagged text views, and 5 and 6 hold the id-only
        // images.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemFriendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts and their order must match the parameter order of the ItemFriendBinding
        // constructor. Slot 2 is the HWTextView, the rest are plain TextViews and ImageViews.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (com.belvelia.zc.model_comm.widget.HWTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the four bound text views and the root had binding tags to clear; the images are
        // left alone.
        this.tvItemName.setTag(null);
        this.tvItemUserLevel.setTag(null);
        this.tvItemFriendVaild.setTag(null);
        this.tvItemFriendGold.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This bit alone passes the 0x3 mask, so a full invalidate refreshes all four
                // texts even when no bean was set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.bean is accepted, and any other id returns false. A value that is not a
        // FriendsBean throws ClassCastException at the cast.
        if (BR.bean == variableId) {
            setBean((com.zc.bugsmis.model.FriendsBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBean(@Nullable com.zc.bugsmis.model.FriendsBean Bean) {
        // Stored before the flag is set, so the pass scheduled below reads the new bean. A null
        // bean is allowed and leads to null being written to all four texts.
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells listeners of BR.bean on this binding; requestRebind then
        // queues the pass that applies the change.
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These stay null when bean is null, and in that case null is still passed to each
        // setText.
        java.lang.String beanName = null;
        java.lang.String beanTeamName = null;
        java.lang.String beanValidFriend = null;
        java.lang.String beanSumCnyText = null;
        // Read once into a local so the whole pass uses a single bean, even if setBean runs
        // meanwhile.
        com.zc.bugsmis.model.FriendsBean bean = mBean;

        // 0x3 covers the bean bit and the catch-all bit, so both setBean and invalidateAll lead to
        // a fresh read.
        if ((dirtyFlags & 0x3L) != 0) {
                // Example: with sumCny 12.5 the gold text becomes "+12.5元". None of these fields
                // are read when bean is null.
                if (bean != null) {
                    // read bean.name
                    beanName = bean.name;
                    // read bean.teamName
                    beanTeamName = bean.teamName;
                    // read bean.validFriend
                    beanValidFriend = bean.validFriend;
                    // read ("+" + bean.sumCny + "元")
                    beanSumCnyText = ("+" + bean.sumCny) + "元";
                }
        }
        // Same mask as the read block, so the four texts are always rewritten together.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemFriendGold, beanSumCnyText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemFriendVaild, beanValidFriend);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemName, beanName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemUserLevel, beanTeamName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
