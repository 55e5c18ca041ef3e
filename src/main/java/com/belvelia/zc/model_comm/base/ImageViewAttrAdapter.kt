package com.belvelia.zc.model_comm.base

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** Binding adapter that loads an image URL into an ImageView. */
object ImageViewAttrAdapter {
    /** placeholder and error are drawable ids, 0 for none. */
    @JvmStatic
    @BindingAdapter(value = ["imageUrl", "placeholder", "error"], requireAll = false)
    fun loadImage(view: ImageView, url: String?, placeholder: Int, error: Int) {
        var options = RequestOptions()
        if (placeholder != 0) options = options.placeholder(placeholder)
        if (error != 0) options = options.error(error)
        Glide.with(view).load(url).apply(options).into(view)
    }
}
