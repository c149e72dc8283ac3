/*
 * Binds files to rows showing a cover, name, duration and up to four tags, and highlights tags
 * whose names appear in the filter set. Clicks are reported by adapter position through the
 * replaceable onClick callback. data can be swapped, but the adapter issues no change
 * notifications of its own.
 */
package com.bravalin.insaitc3.ui.media.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.databinding.ItemFilterResultBinding
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.record.whole.record.filters.gpuFilters.utils.TimeFormatUtils

/**
 * 筛选结果列表Adapter
 */
class FilterResultAdapter(var data: List<FileEntity>, private val filters: Set<String>,
    var onClick: ((pos:Int) -> Unit)? = null
) : RecyclerView.Adapter<FilterResultAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemFilterResultBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFilterResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]

        val coverImgV = holder.binding.coverImgV
        val coverImg = item.thumbnail
        Coil.imageLoader(coverImgV.context)
            .enqueue(ImageRequest.Builder(coverImgV.context).data(coverImg).target(coverImgV).build())

        holder.binding.nameTv.text = item.displayName
        // The duration is converted to Int because the formatter is called with an Int.
        val durationS = item.duration.toInt()
        holder.binding.durationTv.text = TimeFormatUtils.formatTimestamp(durationS)

        // All four tag slots are hidden first because a recycled holder may still show a previous
        // item's tags; INVISIBLE keeps their space in the layout.
        holder.binding.filterTv1.visibility = View.INVISIBLE
        holder.binding.filterTv2.visibility = View.INVISIBLE
        holder.binding.filterTv3.visibility = View.INVISIBLE
        holder.binding.filterTv4.visibility = View.INVISIBLE
        // Only the first four tags are shown; with two tags, slots three and four stay hidden, and
        // tags past index 3 are skipped.
        item.tags.forEachIndexed { index, tag ->
            if (index < 4) {
                val textView = when (index) {
                    0 ->  holder.binding.filterTv1
                    1 ->  holder.binding.filterTv2
                    2 ->  holder.binding.filterTv3
                    3 ->  holder.binding.filterTv4
                    else ->  holder.binding.filterTv1
                }
                textView.text = tag.name
                textView.isVisible = true
                // A tag is marked selected, and so highlighted, when its name matches an active
                // filter.
                textView.isSelected = filters.contains(tag.name)
            }
        }

        holder.binding.containerView.clickNoRepeat {
            // Reports the position captured when this row was bound.
            onClick?.invoke(position)
        }
    }

    override fun getItemCount() = data.size
}
