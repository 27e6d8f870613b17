package com.ixtetor.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Plain holder for list rows that bind nothing (empty, loading and no-more footers).
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }
}
