package com.belvelia.zc.model_comm.base;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView holder that keeps the data binding of its row. */
public class BindBaseViewHolder extends RecyclerView.ViewHolder {
    public final ViewDataBinding binding;

    public BindBaseViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }
}
