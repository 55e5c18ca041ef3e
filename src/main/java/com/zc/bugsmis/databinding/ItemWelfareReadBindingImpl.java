/*
 * Binds a WelfareReadEntity to a row with a LinearLayout root and three TextViews showing the
 * title, limit string and reward. The itemGet view is kept by the superclass and is not written
 * here. setBean and invalidateAll mark bits in mDirtyFlags and request a rebind. executeBindings
 * then takes and clears the bits under the lock and updates the three texts.
 */
package com.zc.bugsmis.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

public class ItemWelfareReadBindingImpl extends ItemWelfareReadBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // item_get has an id but no binding tag, so it takes slot 4 after the four tagged views in
        // slots 0 to 3.
        sViewsWithIds.put(R.id.item_get, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemWelfareReadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are needed: the root, three tagged text views and item_get.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemWelfareReadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is handed to the superclass as itemGet; the local field count is 0 because no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Links this binding to the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites rather than adds, leaving only the full-rebind bit 0x2 set.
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
        // Id 1 matches the property id that setBean notifies; other ids return false.
        if (1 == variableId) {
            setBean((com.zc.bugsmis.model.WelfareReadEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBean(@Nullable com.zc.bugsmis.model.WelfareReadEntity Bean) {
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property id 1 changed before the views are
        // refreshed.
        notifyPropertyChanged(1);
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
            // The snapshot and the clear happen together, so a bean set mid-pass raises a new bit
            // and triggers another pass.
            mDirtyFlags = 0;
        }
        java.lang.String beanReward = null;
        com.zc.bugsmis.model.WelfareReadEntity Bean = mBean;
        java.lang.String beanLimitStr = null;
        java.lang.String beanTitle = null;

        // Example: after construction the flags are 0x2; after setBean they are 0x1. Either value
        // ANDed with 0x3 is non-zero, so all three fields are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean leaves title, limit and reward null, which clears the three texts.
                if (Bean != null) {
                    // read bean.reward
                    beanReward = Bean.getReward();
                    // read bean.limitStr
                    beanLimitStr = Bean.getLimitStr();
                    // read bean.title
                    beanTitle = Bean.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, beanTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, beanLimitStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, beanReward);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
