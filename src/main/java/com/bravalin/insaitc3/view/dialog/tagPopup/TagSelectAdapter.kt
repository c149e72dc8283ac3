/*
 * Lists tags with a selection mark and lets the user toggle up to four of them. Selection is kept
 * twice: selectedIds drives the mark and the limit, and each TagModel's isSelected flag is what
 * getSelected reads. A click updates both and then rebinds its row.
 */
package com.bravalin.insaitc3.view.dialog.tagPopup

import android.annotation.SuppressLint
import android.content.Context
import android.util.ArraySet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravalin.insaitc3.databinding.ItemTagSelectBinding
import com.bravalin.insaitc3.db.entity.TagEntity
import com.bravalin.insaitlib.ext.clickNoRepeat

class TagSelectAdapter(
	val context: Context,
	var onClick: ((tag: TagModel, position: Int) -> Unit)? = null
) : RecyclerView.Adapter<TagSelectAdapter.ViewHolder>() {

	class ViewHolder(val binding: ItemTagSelectBinding) : RecyclerView.ViewHolder(binding.root)

	private val tags = arrayListOf<TagModel>()
	private val selectedIds = ArraySet<String>()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		return ViewHolder(
			ItemTagSelectBinding.inflate(
				LayoutInflater.from(context),
				parent,
				false
			)
		)
	}

	@SuppressLint("NotifyDataSetChanged")
	fun updateData(
		data: ArrayList<TagEntity>,
		selectedTags: ArrayList<TagEntity>
	) {
		// Ids are gathered first so each TagModel starts with a matching flag. An id in
		// selectedTags that is absent from data still counts toward the limit but is never
		// returned by getSelected.
		selectedIds.clear()
		selectedTags.forEach { tag ->
			selectedIds.add(tag.tagId)
		}
		tags.clear()
		data.forEach { tag ->
			val isSel = selectedIds.contains(tag.tagId)
			tags.add(
				TagModel(
					entity = tag,
					isSelected = isSel,
				)
			)
		}
		notifyDataSetChanged()
	}

	fun getSelected(): ArrayList<TagEntity> {
		val selTags = ArrayList<TagEntity>()
		tags.forEach { tag ->
			if (tag.isSelected) {
				selTags.add(tag.entity)
			}
		}
		return selTags
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val model = tags[position]
		val tag = model.entity
		holder.binding.itemName.text = tag.name
		// isSel is captured when the row is bound, and notifyItemChanged rebinds the row, so the
		// next tap sees the toggled state.
		val isSel = selectedIds.contains(tag.tagId)
		holder.binding.selectImgV.isSelected = isSel
		holder.binding.containerView.clickNoRepeat {
			if (isSel) {
				selectedIds.remove(tag.tagId)
				model.isSelected = false
				onClick?.invoke(model, position)
				notifyItemChanged(position)
			} else {
				// When four ids are already held, a tap on an unselected tag does nothing and
				// onClick is not called.
				if (selectedIds.size < 4) {
					selectedIds.add(tag.tagId)
					model.isSelected = true
					onClick?.invoke(model, position)
					notifyItemChanged(position)
				}
			}
		}
	}

	override fun getItemCount(): Int {
		return tags.size
	}

	data class TagModel(
		val entity: TagEntity,
		var isSelected: Boolean = false
	)
}
