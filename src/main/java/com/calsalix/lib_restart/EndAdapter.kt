/*
 * Rows are only ever appended: addItem adds one line of text and notifies just that position, so
 * earlier rows are not rebound.
 */
package com.calsalix.lib_restart

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The life log, one row a year. */
class EndAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<String>()

    fun addItem(item: String) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    /**
     * The layout's root must be a TextView, since binding casts itemView to one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(activity.layoutInflater.inflate(R.layout.item_end, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position]
    }

    override fun getItemCount(): Int = items.size
}
