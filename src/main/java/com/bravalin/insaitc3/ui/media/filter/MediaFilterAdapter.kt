/*
 * Shows tags as toggleable items whose selection lives in the selects set, matched by TagEntity
 * equality. Tapping a row flips its membership, rebinds that row and tells onClick the position
 * and new state; resetSelects clears all selections and redraws the list.
 */
package com.bravalin.insaitc3.ui.media.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.collection.ArraySet
import androidx.recyclerview.widget.RecyclerView
import com.bravalin.insaitc3.databinding.ItemTagBinding
import com.bravalin.insaitc3.db.entity.TagEntity
import com.bravalin.insaitlib.ext.clickNoRepeat

/**
 * 媒体筛选列表Adapter
 */
class MediaFilterAdapter(var data: List<TagEntity>, var onClick: ((pos:Int, selected:Boolean) -> Unit)? = null) : RecyclerView.Adapter<MediaFilterAdapter.ViewHolder>() {
    /**
     * The tags currently selected; set membership, not list position, decides each row's
     * highlight.
     */
    var selects: ArraySet<TagEntity> = ArraySet()

    inner class ViewHolder(val binding: ItemTagBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    fun resetSelects() {
        selects.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]

        holder.binding.itemName.text = item.name

        val selected = selects.contains(item)
        holder.binding.containerView.isSelected = selected
        holder.binding.itemName.isSelected = selected

        holder.binding.containerView.clickNoRepeat {
            // Toggles using the selected value captured at bind time; notifyItemChanged then
            // rebinds the row, so the next tap sees the updated state.
            if (selected) selects.remove(item) else selects.add(item)
            notifyItemChanged(position)
            this.onClick?.invoke(position, !selected)
        }
    }

    override fun getItemCount() = data.size
}
