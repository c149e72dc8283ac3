/*
 * Binds a sectioned list of video files. Header rows show a title, and item rows show a thumbnail
 * loaded by Coil, the name, a size label, a duration and, in select mode, a selection marker.
 * Select mode is one flag held by the adapter and read on each bind.
 */
package com.bravalin.insaitc3.ui.media.groups

import android.view.View
import android.widget.ImageView

import coil.Coil
import coil.request.ImageRequest

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.ui.media.entity.FileGroupSection
import com.bravalin.record.whole.record.filters.gpuFilters.utils.TimeFormatUtils

class VideoFileGroupAdapter(data: MutableList<FileGroupSection>)
    : BaseSectionQuickAdapter<FileGroupSection, BaseViewHolder>(
        R.layout.header_media_folder, R.layout.item_video_file_group, data
    ) {

    private var isSelect = false

    fun updateData(data: MutableList<FileGroupSection>) {
        setList(data)
    }

    /**
     * Only stores the flag; rows already on screen change once they are bound again, for example
     * after updateData.
     */
    fun changeSelectType(isSelect: Boolean) {
        this.isSelect = isSelect
    }

    override fun convert(holder: BaseViewHolder, item: FileGroupSection) {
        // Header rows carry no file and are bound by convertHeader instead.
        val fileModel: FileEntity = item.fileEntity ?: return

        fileModel.thumbnail?.let {
            val imgV = holder.getView<ImageView>(R.id.coverImgV)
            val request = ImageRequest.Builder(imgV.context).data(it).target(imgV).build()
            Coil.imageLoader(imgV.context).enqueue(request)
        }

        holder.setText(R.id.nameTv, fileModel.displayName)

        // Sizes above 1 GiB show one decimal in G, and the rest show whole MB: 1610612736 bytes
        // gives 1.5G, while exactly 1073741824 bytes gives 1024M.
        val sizeG = fileModel.fileSize.toDouble() / (1024 * 1024 * 1024)
        if (sizeG > 1.0) {
            val showSize = String.format("%.1fG",  sizeG)
            holder.setText(R.id.sizeTv, showSize)
        } else {
            val sizeM = fileModel.fileSize.toDouble() / (1024 * 1024)
            val showSize = String.format("%.0fM", sizeM)
            holder.setText(R.id.sizeTv, showSize)
        }

        val showTime = TimeFormatUtils.formatTimestamp(fileModel.duration.toInt())
        holder.setText(R.id.durationTv, showTime)

        // 选择类型
        val selectTypeImgV = holder.getView<ImageView>(R.id.selectTypeImgV)
        if (isSelect) {
            selectTypeImgV.visibility = View.VISIBLE
            selectTypeImgV.isSelected = item.isSelected
        } else {
            // Leaving select mode clears the selection of each item as it is bound, so the
            // selection is not kept for the next time the mode is turned on.
            selectTypeImgV.visibility = View.GONE
            item.isSelected = false
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: FileGroupSection) {
        helper.setText(R.id.headerTv, item.headerTitle)
    }
}
