/*
 * Implements the item_lucky_his binding with a two-bit dirty mask: 0x1 marks a bean change and 0x2
 * marks a full refresh. The constructor maps three tagged views (a LinearLayout root, a
 * StrokeTextView1 and a TextView), clears their tags and requests a full refresh. setBean sets bit
 * 0x1 and schedules a rebind. executeBindings takes and clears the mask under the lock, reads the
 * bean once and writes its creation time and content into the two text views.
 */
package com.zc.bugsmis.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemLuckyHisBindingImpl extends ItemLuckyHisBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no id-only views, so all three views are found by binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.belvelia.zc.model_comm.weigt.StrokeTextView1 mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // dirty flag
    private long mDirtyFlags;

    public ItemLuckyHisBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for three slots: 0 is the root LinearLayout, 1 is the StrokeTextView1 and 2 is the
        // TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemLuckyHisBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Every bit is set until invalidateAll, below, replaces the mask with 0x2.
        this.mDirtyFlags = -1;
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.belvelia.zc.model_comm.weigt.StrokeTextView1) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root so that bind on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // In this layout 0x2 is the full-refresh bit, not the bean bit as it is in the
                // other item bindings.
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
        // Only id 1 is recognised; any other id returns false because this layout has no other
        // variable.
        if (1 == variableId) {
            setBean((com.zc.bugsmis.model.AllLuckyResult.DataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable com.zc.bugsmis.model.AllLuckyResult.DataBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // 0x1 is the bean bit; ORing it in keeps a full refresh that is already pending.
            mDirtyFlags |= 0x1L;
        }
        // Listeners are told about property id 1 before the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the mask inside the lock lets a concurrent setBean set a new bit for the
            // next pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String beanContent = null;
        java.lang.String beanCreateTime = null;
        com.zc.bugsmis.model.AllLuckyResult.DataBean bean = mBean;

        // Example: after setBean the mask is 0x1, and 0x1 & 0x3 = 0x1, so the bean is read; after
        // invalidateAll, 0x2 & 0x3 = 0x2 also passes.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean leaves both strings null, and both views then receive null.
                if (bean != null) {
                    // read bean.getContent()
                    beanContent = bean.getContent();
                    // read bean.getCreateTime()
                    beanCreateTime = bean.getCreateTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The creation time goes to the StrokeTextView1 and the content goes to the plain
            // TextView.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, beanCreateTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, beanContent);
        }
    }
}
