/*
 * Implements the item_discovery binding by keeping pending changes in a long bit mask and copying
 * two strings from the bean into two TextViews. The constructor takes the three tagged views,
 * clears their tags and requests a full refresh. setBean sets a bit and schedules a rebind.
 * executeBindings later snapshots and clears the mask under the object's lock, reads the bean once
 * and writes both texts. invalidateAll forces a full pass, and hasPendingBindings reports whether
 * the mask is non-zero.
 */
package com.zc.bugsmis.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemDiscoveryBindingImpl extends ItemDiscoveryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both lookup tables are null because the layout has no included layouts and no views
        // found by id alone, so mapBindings finds every view by its binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    // dirty flag
    private long mDirtyFlags;

    public ItemDiscoveryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for three slots: index 0 is the root LinearLayout, 1 becomes tvTagName and 2
        // becomes mboundView2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemDiscoveryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        // Sets every bit, but invalidateAll at the end of the constructor replaces the mask with
        // the full-refresh bit 0x4.
        this.mDirtyFlags = -1;
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this view, which leaves the tag free for
        // other uses.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvTagName.setTag(null);
        // Stores this binding on the root view, so a later bind call on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. The 0x6 mask in executeBindings includes it, so
                // both texts are rewritten even if the bean did not change.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a bind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 2 goes to setImgPersent and id 1 to setBean. Any other id returns false, which tells
        // the caller that this layout ignored the variable.
        boolean variableSet = true;
        if (2 == variableId) {
            setImgPersent((com.zc.bugsmis.utils.ImageUtils) variable);
        }
        else if (1 == variableId) {
            setBean((com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbums) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImgPersent(@Nullable com.zc.bugsmis.utils.ImageUtils ImgPersent) {
        // Only stores the value: this call sets no dirty bit and requests no rebind.
        this.mImgPersent = ImgPersent;
    }

    @Override
    public void setBean(@Nullable com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbums Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // 0x2 is the bean bit. Using OR keeps a full-refresh bit that is already pending.
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of property id 1 first, then schedules the pass that updates the
        // views.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable fields are registered and there is never a
        // change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the mask and clears it under the lock, so a setBean that arrives during this
            // pass sets a new bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanCategoryName = null;
        com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbums bean = mBean;
        java.lang.String beanDisplayCategoryName = null;

        // Example: after setBean the mask is 0x2, and 0x2 & 0x6 = 0x2, so the bean is read; a mask
        // of 0 skips the whole method body.
        if ((dirtyFlags & 0x6L) != 0) {



                // If the bean is null, both strings stay null and null is written to both
                // TextViews.
                if (bean != null) {
                    // read bean.getCategoryName()
                    beanCategoryName = bean.getCategoryName();
                    // read bean.getDisplayCategoryName()
                    beanDisplayCategoryName = bean.getDisplayCategoryName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The category name goes to the untitled TextView and the display category name goes
            // to tvTagName.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, beanCategoryName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTagName, beanDisplayCategoryName);
        }
    }
}
