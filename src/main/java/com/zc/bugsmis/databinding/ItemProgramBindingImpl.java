/*
 * Fills a program-schedule row: the schedule's start time goes into tv2, and its related program's
 * name goes into tvTagName. The rounded image is only mapped here, not bound. Dirty bits are 0x1
 * for the image helper, 0x2 for the bean and 0x4 for invalidate-all, all held in one mask guarded
 * by the object lock. setBean marks 0x2 and requests a rebind, and executeBindings snapshots and
 * clears the mask, then updates the texts when 0x2 or 0x4 is set. setImgPersent only stores the
 * helper, so changing the helper alone schedules nothing.
 */
package com.zc.bugsmis.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

public class ItemProgramBindingImpl extends ItemProgramBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the image has an id. It sits at slot 3, after the root (0) and the two tagged text
        // views (1 and 2).
        sViewsWithIds.put(R.id.assets_img, 3);
    }
    @NonNull
    private final LinearLayout mboundView0;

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
        // Id 2 selects the image helper and id 1 the bean. Unknown ids return false, so callers
        // can tell that this layout lacks that variable.
        if (2 == variableId) {
            setImgPersent((com.zc.bugsmis.utils.ImageUtils) variable);
        }
        else if (1 == variableId) {
            setBean((com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setImgPersent(@Nullable com.zc.bugsmis.utils.ImageUtils ImgPersent) {
        this.mImgPersent = ImgPersent;
    }
    public void setBean(@Nullable com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule Bean) {
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public ItemProgramBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemProgramBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the superclass in order: the image from 3, tv2 from 2, then tvTagName from
        // 1.
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tv2.setTag(null);
        this.tvTagName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        java.lang.String beanRelatedProgramProgramName = null;
        com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule bean = mBean;
        com.ximalaya.ting.android.opensdk.model.live.program.Program beanRelatedProgram = null;
        java.lang.String beanStartTime = null;

        // Mask 0x6 covers bean plus all. After a lone setBean the mask is 0x2, and 0x2 & 0x6 is
        // nonzero, so the texts refresh; a mask of 0x1 would skip them. The program name is read
        // only when both the bean and its related program are non-null; otherwise that text is set
        // to null.
        if ((dirtyFlags & 0x6L) != 0) {



                if (bean != null) {
                    // read bean.relatedProgram
                    beanRelatedProgram = bean.getRelatedProgram();
                    // read bean.startTime
                    beanStartTime = bean.getStartTime();
                }


                if (beanRelatedProgram != null) {
                    // read bean.relatedProgram.programName
                    beanRelatedProgramProgramName = beanRelatedProgram.getProgramName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tv2, beanStartTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTagName, beanRelatedProgramProgramName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ImgPersent
        flag 1 (0x2L): bean
        flag 2 (0x4L): null
    flag mapping end*/
}
