/*
 * Fills one item_rank row from a BugsRank and an ImageUtils helper. The helper turns the rank's
 * cover path into a URL that loadImage shows in assetsImg, and the rank's title goes into
 * tvTagName. Each setter stores its value and sets its own bit, 0x1 for imgPersent or 0x2 for
 * bean, then notifies observers and schedules a rebind. invalidateAll sets the catch-all bit 0x4.
 * executeBindings clears the flags under the object's lock, reloads the image when any bit is set,
 * and rewrites the title only for bean or the catch-all bit.
 */
package com.zc.bugsmis.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.BR;

/**
 * Hand-kept in the shape the data-binding compiler generates for layout/item_rank.xml.
 */
public class ItemRankBindingImpl extends ItemRankBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemRankBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: 0 is the root LinearLayout, 1 the tagged RoundedImageView and 2 the tagged
        // TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemRankBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parameter order of the ItemRankBinding constructor: image
        // first, then text.
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.assetsImg.setTag(null);
        this.tvTagName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both the 0x7 and 0x6 masks, so a full invalidate redoes the image and
                // the title.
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
        // Two ids are accepted. A value of the wrong type throws at the cast, and an unknown id
        // returns false.
        if (BR.imgPersent == variableId) {
            setImgPersent((com.zc.bugsmis.utils.ImageUtils) variable);
        }
        else if (BR.bean == variableId) {
            setBean((com.zc.bugsmis.model.BugsRank) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setImgPersent(@Nullable com.zc.bugsmis.utils.ImageUtils ImgPersent) {
        // Changing only the helper sets 0x1. That passes the image mask but not the title mask, so
        // the title is not rewritten.
        this.mImgPersent = ImgPersent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.imgPersent);
        super.requestRebind();
    }

    public void setBean(@Nullable com.zc.bugsmis.model.BugsRank Bean) {
        // The bean bit 0x2 matches both masks, because both the title and the image URL are
        // derived from the bean.
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.bean);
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
            mDirtyFlags = 0;
        }
        java.lang.String beanRankTitleSub = null;
        java.lang.String beanCoverUrlSub = null;
        java.lang.String imgPersentGetAssetListUrlBeanCoverUrlSub = null;
        // Both variables are copied once so the pass works on one consistent pair.
        com.zc.bugsmis.utils.ImageUtils imgPersent = mImgPersent;
        com.zc.bugsmis.model.BugsRank bean = mBean;

        if ((dirtyFlags & 0x7L) != 0) {
            // 0x6 means bean or catch-all; the helper bit 0x1 alone never reaches the title read.
            if ((dirtyFlags & 0x6L) != 0) {
                    if (bean != null) {
                        // read bean.rankTitleSub
                        beanRankTitleSub = bean.getRankTitleSub();
                    }
            }
                // The cover path is read whenever the outer mask passes, because the URL depends
                // on both variables. With bean null the helper receives null.
                if (bean != null) {
                    // read bean.coverUrlSub
                    beanCoverUrlSub = bean.getCoverUrlSub();
                }
                // With no helper the URL stays null, and null is what loadImage receives.
                if (imgPersent != null) {
                    // read imgPersent.getAssetListUrl(bean.coverUrlSub)
                    imgPersentGetAssetListUrlBeanCoverUrlSub = imgPersent.getAssetListUrl(beanCoverUrlSub);
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: after only setImgPersent the flags are 0x1. 0x1 & 0x7 is 0x1, so this load
            // runs, while 0x1 & 0x6 is 0, so the title below is skipped.
            com.belvelia.zc.model_comm.base.ImageViewAttrAdapter.loadImage(this.assetsImg, imgPersentGetAssetListUrlBeanCoverUrlSub, 0, 0);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTagName, beanRankTitleSub);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): imgPersent
        flag 1 (0x2L): bean
        flag 2 (0x4L): null
    flag mapping end*/
}
