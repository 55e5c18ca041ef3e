/*
 * Binding for the feedback screen: it maps eight views and one nested binding for the included
 * layout_feedback_category layout. The included layout is the only observed field (local field 0),
 * so changes inside it arrive through onFieldChange and set dirty bit 0x1. Bit 0x2 marks a full
 * refresh of this binding. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each cover both this binding and the included one, so callers can treat the
 * whole screen as one binding.
 */
package com.zc.bugsmis.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.BR;
import com.zc.bugsmis.R;

public class ActivityFeedbackBindingImpl extends ActivityFeedbackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The nine slots cover the root FrameLayout (0), a LinearLayout (1), the included binding
        // (2) and the six ids mapped below (3 to 8).
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Registers the include under the view at index 0 and places its binding in slot 2 of the
        // bindings array.
        sIncludes.setIncludes(0, 
            new String[] {"layout_feedback_category"},
            new int[] {2},
            new int[] {R.layout.layout_feedback_category});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_fd, 3);
        sViewsWithIds.put(R.id.checkNum, 4);
        sViewsWithIds.put(R.id.ll_category, 5);
        sViewsWithIds.put(R.id.fd_category, 6);
        sViewsWithIds.put(R.id.et_contact, 7);
        sViewsWithIds.put(R.id.tv_commit, 8);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves local field 0 for the included binding, which is what
        // onFieldChange switches on.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (com.zc.bugsmis.databinding.LayoutFeedbackCategoryBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Makes the include a child of this binding, so it shares this binding's component and
        // rebind scheduling.
        setContainedBinding(this.include);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the bit for this binding itself. The include is refreshed by
                // its own invalidateAll on the next line rather than through bit 0x1.
                mDirtyFlags = 0x2L;
        }
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks the child as well, because the child can have pending work even when this
        // binding's flags are 0.
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included layout observes LiveData with the same lifecycle as
        // the parent.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the include; any other id falls through and reports no change.
                return onChangeInclude((com.zc.bugsmis.databinding.LayoutFeedbackCategoryBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(com.zc.bugsmis.databinding.LayoutFeedbackCategoryBinding Include, int fieldId) {
        // Only a whole-object change (BR._all) counts. For example, when the include reports
        // BR._all, mDirtyFlags goes from 0 to 0x1 and hasPendingBindings returns true until the
        // next executeBindings.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This binding has no expressions of its own, so after clearing its flags it only runs the
        // include's pending bindings.
        executeBindingsOn(include);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include
        flag 1 (0x2L): null
    flag mapping end*/
}
