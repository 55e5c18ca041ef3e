/*
 * Feeds strings to the tag cloud. Each request inflates a fresh item view with the string as its
 * text and the default header image, and a theme colour change recolours that text.
 */
package com.zc.bugsmis.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.moxun.tagcloudlib.view.TagsAdapter
import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.TagItemViewBinding
import com.belvelia.zc.model_comm.util.GlideUtils

/**
 * Names for the tag cloud, each shown with the default avatar.
 */
class CommTagsAdapter(val list: MutableList<String>) : TagsAdapter() {
    override fun getCount(): Int {
        return list.size
    }

    override fun getView(context: Context, position: Int, parent: ViewGroup?): View {
        val binding = TagItemViewBinding.inflate(LayoutInflater.from(context), parent, false)
        binding.androidEye.text = list[position]
        GlideUtils.getCircleCropImg(binding.iv, R.mipmap.ic_header_dft)
        return binding.root
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getPopularity(position: Int): Int {
        // Popularity cycles from 0 to 6 by position; for example, position 9 gives 2.
        return position % 7
    }

    override fun onThemeColorChanged(view: View, themeColor: Int) {
        // Binds onto the view getView returned, so it expects the root of that item layout.
        TagItemViewBinding.bind(view).androidEye.setTextColor(themeColor)
    }
}
