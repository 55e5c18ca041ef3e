/*
 * Binds a WelfareDayEntity to a row made of a LinearLayout and four TextViews, filling them with
 * the entity's title, limit string, reward and subtitle. setBean and invalidateAll only raise bits
 * in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under the
 * object lock and pushes the strings into the views. The constructor must run mapBindings before
 * any view field is read, and it ends with invalidateAll so the first pass writes every view.
 */
package com.zc.bugsmis.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

public class ItemWelfareDayBindingImpl extends ItemWelfareDayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.item_get, 5);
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
    @NonNull
    private final android.widget.TextView mboundView4;

    public ItemWelfareDayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are needed: the five tagged views plus the id-mapped item_get view in slot 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemWelfareDayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The TextView from slot 5 is passed up to the superclass; the local field count is 0
        // because no observable fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing each tag once the view is captured removes the binding marker the layout put on
        // it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Registers this binding on the root view, so a later lookup from that view returns this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any earlier bits are replaced by the
                // full-rebind bit 0x2; executeBindings treats 0x2 and 0x1 the same through its 0x3
                // mask.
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
        // Only variable id 1, the same id notified in setBean, is accepted; any other id returns
        // false. An object of the wrong type for id 1 fails the cast with ClassCastException.
        if (1 == variableId) {
            setBean((com.zc.bugsmis.model.WelfareDayEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBean(@Nullable com.zc.bugsmis.model.WelfareDayEntity Bean) {
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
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
            // Reading and clearing the flags in one locked step means a setBean that arrives
            // during this pass raises a fresh bit and requests another pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String beanReward = null;
        com.zc.bugsmis.model.WelfareDayEntity Bean = mBean;
        java.lang.String beanLimitStr = null;
        java.lang.String beanTitle = null;
        java.lang.String beanSubTitle = null;

        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 = 2, so all four
        // getters run.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean leaves all four strings null, so the views are set to null text
                // instead of keeping the previous row's values.
                if (Bean != null) {
                    // read bean.reward
                    beanReward = Bean.getReward();
                    // read bean.limitStr
                    beanLimitStr = Bean.getLimitStr();
                    // read bean.title
                    beanTitle = Bean.getTitle();
                    // read bean.subTitle
                    beanSubTitle = Bean.getSubTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, beanTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, beanLimitStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, beanReward);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, beanSubTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
