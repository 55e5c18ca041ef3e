/*
 * Maps the fragment_friends tree onto its binding. The static table gives ten ids slots 1 to 10 in
 * the array mapBindings returns, and the root SmartRefreshLayout takes slot 0. The private
 * constructor casts each slot and passes it to the parent class. A single dirty flag marks a
 * pending rebind: invalidateAll sets it, executeBindings clears it, and no value is bound into any
 * view.
 */
package com.zc.bugsmis.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

/**
 * Hand-kept in the shape the data-binding compiler generates for layout/fragment_friends.xml.
 */
public class FragmentFriendsBindingImpl extends FragmentFriendsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shimmer_layout, 1);
        sViewsWithIds.put(R.id.friends_num, 2);
        sViewsWithIds.put(R.id.friends_earnings, 3);
        sViewsWithIds.put(R.id.img_item_header, 4);
        sViewsWithIds.put(R.id.tv_item_name, 5);
        sViewsWithIds.put(R.id.img_item_sex, 6);
        sViewsWithIds.put(R.id.tv_item_user_level, 7);
        sViewsWithIds.put(R.id.tv_item_friend_vaild, 8);
        sViewsWithIds.put(R.id.tv_item_friend_gold, 9);
        // Slot 10 is the highest, so the array needs 11 entries.
        sViewsWithIds.put(R.id.rv_friends, 10);
    }
    // views

    public FragmentFriendsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentFriendsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order: the first,
        // friendsEarnings, is slot 3 from R.id.friends_earnings, and the second, friendsNum, is
        // slot 2.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (com.belvelia.zc.model_comm.widget.HWTextView) bindings[7]
            );
        // The root is exposed as rootRefresh, so its tag is cleared through that field and no
        // separate root field exists.
        this.rootRefresh.setTag(null);
        setRootTag(root);
        // By now field initializers have run, so this turns the all-ones start value of
        // mDirtyFlags into 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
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
            // Zeroing under the lock that invalidateAll also takes means a concurrent invalidate
            // either lands first and is consumed, or lands after and stays pending.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
