/*
 * Shows a list that setData replaces whole, each row a single TextView whose text and background
 * depend on whether the achievement is reached.
 */
package com.calsalix.lib_restart

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The achievement grid: unlocked ones on the background of their grade, hidden locked ones as ???. */
class AchievementAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<Achievement> = emptyList()

    fun setData(items: List<Achievement>) {
        this.items = items
        // The whole list may have changed, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(activity.layoutInflater.inflate(R.layout.item_achievement, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).text =
            if (item.achieved || item.hide == 0) "${item.name}\n${item.description}" else "???\n???"
        // Locked rows always get grade 0's background, whatever their own grade.
        RestartStats.setLevelBackground(holder.itemView, if (item.achieved) item.grade else 0)
    }

    override fun getItemCount(): Int = items.size
}
