/*
 * Finds the views of the activity_luckypan layout and passes them to the abstract binding's
 * constructor. The static id table tells mapBindings which of twelve slots each view with an id
 * fills; slot 0 is the root ScrollView. The private constructor then casts each slot to its field
 * type. The layout observes no fields and binds no expressions, so the dirty-flag methods only
 * record that a pass is due, and executeBindings just clears that record.
 */
package com.zc.bugsmis.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zc.bugsmis.R;

public class ActivityLuckypanBindingImpl extends ActivityLuckypanBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // This layout has no included layouts.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is left for the root, so the ids take slots 1 to 11.
        sViewsWithIds.put(R.id.top, 1);
        sViewsWithIds.put(R.id.root_back_btn, 2);
        sViewsWithIds.put(R.id.tv_count, 3);
        sViewsWithIds.put(R.id.hit_user_tv, 4);
        sViewsWithIds.put(R.id.luckpan_layout, 5);
        sViewsWithIds.put(R.id.rotatePan, 6);
        sViewsWithIds.put(R.id.go, 7);
        sViewsWithIds.put(R.id.game_rule, 8);
        sViewsWithIds.put(R.id.rule, 9);
        sViewsWithIds.put(R.id.rule_title, 10);
        sViewsWithIds.put(R.id.record, 11);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityLuckypanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the root plus the eleven ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityLuckypanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 0 means nothing is observed. The arguments follow the parent's
        // parameter order, not slot order; for example gameRule takes bindings[8], the slot mapped
        // from R.id.game_rule.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (com.belvelia.zc.model_comm.weigt.LuckPanLayout) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (com.belvelia.zc.model_comm.weigt.RotatePan) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (com.belvelia.zc.model_comm.weigt.StrokeTextView1) bindings[3]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag and means a full pass is due.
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
        // With no observed fields, there is no change to track.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock marks the pass as done; no view is updated
            // because the layout binds nothing.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
