package com.belvelia.zc.model_comm.base

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView holder that keeps the data binding of its row. */
class BindBaseViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
