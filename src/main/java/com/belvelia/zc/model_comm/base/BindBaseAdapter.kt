/*
 * Base RecyclerView adapter that inflates the same data-binding layout, from getLayoutId, for
 * every row and takes the row count from the given list. Subclasses supply the layout and bind
 * each item.
 */
package com.belvelia.zc.model_comm.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BindBaseAdapter<T>(val datas: List<T>) :
    RecyclerView.Adapter<BindBaseViewHolder>() {
    var clickListener: BaseOnClickListener<T>? = null
    /**
     * Starts at -1, which is outside the valid positions 0 to itemCount - 1.
     */
    var selectedPosition = -1

    abstract fun getLayoutId(): Int
    fun setOnClickListener(listener: BaseOnClickListener<T>) {
        clickListener = listener
    }

    /**
     * viewType is ignored, so all rows share one layout. attachToRoot is false because
     * RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindBaseViewHolder {
        var binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            getLayoutId(),
            parent, false
        )
        return BindBaseViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }
}
