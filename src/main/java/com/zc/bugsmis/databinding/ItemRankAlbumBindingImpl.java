/*
 * Fills a ranking-album row: the cover image from a helper-built URL, the album title in
 * tvTagName, and a play-count caption in the text view held in mboundView3. Each setter stores its
 * value, ORs a dirty bit (0x1 for the helper, 0x2 for the album) into one mask under the object
 * lock, notifies its property id and requests a rebind; invalidateAll sets 0x4. executeBindings
 * takes and clears the mask, reloads the image on any of the three bits, and rewrites the texts
 * only on the album or all bit. Swapping the helper therefore leaves the texts alone.
 */
package com.zc.bugsmis.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemRankAlbumBindingImpl extends ItemRankAlbumBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No id lookup is needed, because all four views, with the root at slot 0, are found
        // through their binding tags.
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView3;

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
        if (2 == variableId) {
            setImgPersent((com.zc.bugsmis.utils.ImageUtils) variable);
        }
        else if (1 == variableId) {
            setBean((com.ximalaya.ting.android.opensdk.model.album.Album) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setImgPersent(@Nullable com.zc.bugsmis.utils.ImageUtils ImgPersent) {
        this.mImgPersent = ImgPersent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setBean(@Nullable com.ximalaya.ting.android.opensdk.model.album.Album Bean) {
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public ItemRankAlbumBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemRankAlbumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.assetsImg.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 3 is the caption view. Slots 1 and 2, the image and the title, already went to the
        // superclass.
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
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
        java.lang.String beanAlbumTitle = null;
        java.lang.String imgPersentGetAssetListUrlBeanCoverUrlSmall = null;
        java.lang.String beanCoverUrlSmall = null;
        com.zc.bugsmis.utils.ImageUtils imgPersent = mImgPersent;
        long beanPlayCount = 0L;
        java.lang.String imgPersentCONSTANTPLAYBeanPlayCount = null;
        com.ximalaya.ting.android.opensdk.model.album.Album bean = mBean;

        if ((dirtyFlags & 0x7L) != 0) {


            // The texts depend only on the bean, hence mask 0x6. After setImgPersent alone the
            // mask is 0x1, and 0x1 & 0x6 is 0, so the title and caption keep their old values.
            if ((dirtyFlags & 0x6L) != 0) {



                    if (bean != null) {
                        // read bean.albumTitle
                        beanAlbumTitle = bean.getAlbumTitle();
                        // read bean.playCount
                        beanPlayCount = bean.getPlayCount();
                    }

                    // read (CONSTANT.PLAY + bean.playCount)
                    imgPersentCONSTANTPLAYBeanPlayCount = ("播放次数:" + beanPlayCount);
            }



                // The cover URL is read again outside the 0x6 block because the image needs it
                // even when only the helper changed.
                if (bean != null) {
                    // read bean.coverUrlSmall
                    beanCoverUrlSmall = bean.getCoverUrlSmall();
                }


                // With no helper, the URL stays null, and loadImage is still called with that
                // null.
                if (imgPersent != null) {
                    // read imgPersent.getAssetListUrl(bean.coverUrlSmall)
                    imgPersentGetAssetListUrlBeanCoverUrlSmall = imgPersent.getAssetListUrl(beanCoverUrlSmall);
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.belvelia.zc.model_comm.base.ImageViewAttrAdapter.loadImage(this.assetsImg, imgPersentGetAssetListUrlBeanCoverUrlSmall, 0, 0);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, imgPersentCONSTANTPLAYBeanPlayCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTagName, beanAlbumTitle);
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
