/*
 * Builds the home-welcome binding from an inflated view tree and tracks whether a rebind is
 * pending. The public constructor has mapBindings fill a seven-slot array using the id table
 * below. The private constructor casts each slot to its field's type, tags the root with this
 * binding and requests a first rebind. Nothing in this class binds data, so one dirty flag,
 * guarded by this object's lock, is its only state.
 */
package com.zc.bugsmis.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

public class FragmentHomeWelBindingImpl extends FragmentHomeWelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. The root has no entry and takes slot 0, so
        // seven slots hold six ids plus the root. For example, R.id.mTagCloudView maps to 6, and
        // bindings[6] becomes mTagCloudView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_subTitle, 2);
        sViewsWithIds.put(R.id.tv_swc, 3);
        sViewsWithIds.put(R.id.tv_wanfa, 4);
        sViewsWithIds.put(R.id.tv_description, 5);
        sViewsWithIds.put(R.id.mTagCloudView, 6);
    }

    /**
     * All bits are set at construction, so a rebind reads as pending even before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentHomeWelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentHomeWelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.moxun.tagcloudlib.view.TagCloudView) bindings[6]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextSwitcher) bindings[3]
            , (com.belvelia.zc.model_comm.weigt.StrokeTextView1) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.rootRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock. It schedules executeBindings for later rather than running it
        // inline.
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
            // Only the flag is cleared, and no view is touched. The sole visible effect is that
            // hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
}
