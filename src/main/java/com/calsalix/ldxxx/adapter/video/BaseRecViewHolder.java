/*
 * A minimal RecyclerView holder that only hands the item view to the superclass, used as the
 * holder bound for BaseRecAdapter.
 */
package com.calsalix.ldxxx.adapter.video;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {
    public BaseRecViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
