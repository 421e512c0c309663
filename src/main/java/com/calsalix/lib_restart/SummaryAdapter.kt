/*
 * Shows SummaryBeans as text rows, each tinted for its grade through RestartStats. setData swaps
 * the whole list and redraws every row.
 */
package com.calsalix.lib_restart

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The final scores, each on the background of its level. */
class SummaryAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<SummaryBean> = emptyList()

    fun setData(items: List<SummaryBean>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(activity.layoutInflater.inflate(R.layout.item_summary, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        (holder.itemView as TextView).text = bean.description
        RestartStats.setLevelBackground(holder.itemView, bean.grade)
    }

    override fun getItemCount(): Int = items.size
}
