/*
 * Shows recorded events as rows with a thumbnail, name, size and duration, backed by a private
 * list that updateData replaces wholesale. Only events with a thumbnail path, a nonzero size and a
 * nonzero duration get their image loaded and pass taps to onClick with the event and its adapter
 * position.
 */
package com.bravalin.insaitc3.view.dialog.eventList

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.databinding.ItemEventListBinding
import com.bravalin.insaitc3.db.entity.EventEntity
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.bravalin.record.whole.record.filters.gpuFilters.utils.TimeFormatUtils
import kotlin.math.roundToInt

class EventListAdapter(
    val context: Context,
    var onClick: ((event: EventEntity, position: Int) -> Unit)? = null
) : RecyclerView.Adapter<EventListAdapter.ViewHolder>() {
    private val events = arrayListOf<EventEntity>()

    class ViewHolder(val binding: ItemEventListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemEventListBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(data: ArrayList<EventEntity>) {
        events.clear()
        events.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = events[position]
        if (model.thumbnailPath.isNotEmpty() && model.fileSize != 0L && model.duration != 0L) {
            holder.binding.coverImgV.load(model.thumbnailPath) {
                placeholder(R.drawable.ic_cutting_tip)
            }
            holder.binding.containerView.clickNoRepeat {
                onClick?.invoke(model, position)
            }
        } else {
            holder.binding.coverImgV.load(R.drawable.ic_cutting_tip) {
            }
            // Gives the row a no-op tap handler instead of one calling onClick, because holders
            // are reused and may last have shown a usable event.
            holder.binding.containerView.clickNoRepeat { }
        }
        holder.binding.nameTv.text = model.displayName

        val fileSizeInBytes: Long = model.fileSize

        val bytesInGB: Double = 1024.0 * 1024.0 * 1024.0
        val bytesInMB: Double = 1024.0 * 1024.0

        val fileSizeInGB = fileSizeInBytes / bytesInGB
        val fileSizeInMB = fileSizeInBytes / bytesInMB

        // Sizes above one gibibyte show one decimal, so 1610612736 bytes gives "1.5G". Anything up
        // to exactly 1073741824 bytes shows rounded mebibytes, so 1 GiB reads "1024M" and 5242880
        // bytes reads "5M".
        if (fileSizeInGB > 1) {
            holder.binding.sizeTv.text = String.format("%.1fG", fileSizeInGB)
        } else {
            holder.binding.sizeTv.text = String.format("%dM", fileSizeInMB.roundToInt())
        }
        // Duration is in milliseconds; 95000 gives "01:35", 3725000 "01:02:05".
        holder.binding.durationTv.text = TimeFormatUtils.formatTimestamp(model.duration.toInt())
    }

    override fun getItemCount(): Int {
        return events.size
    }
}
