/*
 * Implements the item_live binding with a long dirty mask and two text writes from a Radio bean.
 * The constructor maps four views, three by binding tag and one by id, clears the tags and
 * requests a full refresh. setBean marks bit 0x2 and schedules a rebind. executeBindings takes and
 * clears the mask under the lock, then copies the radio name and the program name into their
 * TextViews. The image view receives no binding expression here.
 */
package com.zc.bugsmis.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

public class ItemLiveBindingImpl extends ItemLiveBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // assets_img has no binding tag, so it is located by id and placed in slot 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.assets_img, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // dirty flag
    private long mDirtyFlags;

    public ItemLiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for four slots: 0 is the root RelativeLayout, 1 is name, 2 is programName and 3 is
        // assetsImg.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemLiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Every bit is set until invalidateAll, below, replaces the mask with 0x4.
        this.mDirtyFlags = -1;
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Only the tag-mapped views have their tags cleared; assetsImg was found by id and keeps
        // its tag.
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.programName.setTag(null);
        // Records this binding on the root view so that bind on the same view can return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 means a full refresh and is part of the 0x6 mask tested in executeBindings.
                mDirtyFlags = 0x4L;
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
        // Id 2 goes to setImgPersent and id 1 to setBean; any other id returns false to signal
        // that the variable does not belong to this layout.
        if (2 == variableId) {
            setImgPersent((com.zc.bugsmis.utils.ImageUtils) variable);
        }
        else if (1 == variableId) {
            setBean((com.ximalaya.ting.android.opensdk.model.live.radio.Radio) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImgPersent(@Nullable com.zc.bugsmis.utils.ImageUtils ImgPersent) {
        // Stores the value only, without setting a dirty bit or requesting a rebind.
        this.mImgPersent = ImgPersent;
    }

    @Override
    public void setBean(@Nullable com.ximalaya.ting.android.opensdk.model.live.radio.Radio Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // The bean bit is ORed in so that a pending full refresh is kept.
            mDirtyFlags |= 0x2L;
        }
        // Listeners learn of property id 1 before the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so this never requests a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies the mask and clears it in one locked step, so updates made during the pass
            // set fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanRadioName = null;
        java.lang.String beanProgramName = null;
        com.ximalaya.ting.android.opensdk.model.live.radio.Radio bean = mBean;

        // Example: after invalidateAll the mask is 0x4, and 0x4 & 0x6 = 0x4, so the bean is read
        // and both views are written.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null bean leaves both strings null, and null is then written to both
                // TextViews.
                if (bean != null) {
                    // read bean.getRadioName()
                    beanRadioName = bean.getRadioName();
                    // read bean.getProgramName()
                    beanProgramName = bean.getProgramName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, beanRadioName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programName, beanProgramName);
        }
    }
}
