/*
 * Binds a withdraw-type item layout whose root LinearLayout holds three views found by id. The
 * constructor maps the views once, clears their tags and schedules a first rebind. One 64-bit
 * dirty mask, guarded by the object's lock, records what must be redrawn: invalidateAll writes it,
 * hasPendingBindings reads it, and executeBindings takes and clears it. Here the bean is only
 * stored, and no view text is written from it.
 */
package com.zc.bugsmis.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

public class ItemMoneyOutBindingImpl extends ItemMoneyOutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view that has an id to its slot in the array that mapBindings fills. Slot 0 is
        // the root, so these slots start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cny, 1);
        sViewsWithIds.put(R.id.gold, 2);
        sViewsWithIds.put(R.id.energy, 3);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the bean, and any other id returns false. A value of the wrong type
        // fails on the cast.
        if (1 == variableId) {
            setBean((com.zc.bugsmis.model.MoneyOutEntity.DataBean.WithdrawTypesBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBean(@Nullable com.zc.bugsmis.model.MoneyOutEntity.DataBean.WithdrawTypesBean Bean) {
        this.mBean = Bean;
    }

    public ItemMoneyOutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemMoneyOutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three text views go to the superclass from slots 1, 3 and 2 in that order, with the
        // root layout from slot 0 last. The 0 is the count of observed local fields, which is why
        // onFieldChange has nothing to track.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.llMoneyBg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the mask with the all-bindings bit 0x2 rather than ORing into it.
                // Field initializers run before this constructor body, so the call also overwrites
                // the starting all-ones value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
