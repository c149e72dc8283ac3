/*
 * Lists tag names in a RecyclerView. In edit mode each row shows a delete icon that reports the
 * row's position to onDeleted, and the owner treats that position as an index into its own list.
 */
package com.bravalin.insaitc3.ui.tags

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bravalin.insaitc3.databinding.ItemTagBinding
import com.bravalin.insaitc3.db.entity.TagEntity
import com.bravalin.insaitlib.ext.clickNoRepeat

class TagAdapter(
    var data: List<TagEntity>,
    private val onDeleted: (Int) -> Unit
) : RecyclerView.Adapter<TagAdapter.ViewHolder>() {

    private var isEdit = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemTagBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
    }

    /**
     * Rebinds every row, because each delete icon's visibility is taken from this flag at bind
     * time.
     */
    fun changeEditType(isEdit: Boolean) {
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        data[position].apply {
            holder.binding.itemName.text = this.name

            holder.binding.iconDelete.isVisible = this@TagAdapter.isEdit
            // The position captured here is the one from when the row was bound.
            holder.binding.iconDelete.clickNoRepeat {
                onDeleted.invoke(position)
            }
        }
    }

    override fun getItemCount() = data.size

    inner class ViewHolder(val binding: ItemTagBinding) : RecyclerView.ViewHolder(binding.root)
}
