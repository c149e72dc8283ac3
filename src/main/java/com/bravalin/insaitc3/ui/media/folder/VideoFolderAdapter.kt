/*
 * Binds video folder sections to a sectioned list. Header rows show a title, and item rows show a
 * folder's name, its size and up to four thumbnail covers. convert hides the extra cover views
 * when a folder has a single thumbnail, then fills each slot through loadThumbnails.
 * loadThumbnails maps the slot index to an ImageView and loads the image with Coil.
 */
package com.bravalin.insaitc3.ui.media.folder

import android.widget.ImageView

import coil.Coil
import coil.request.ImageRequest

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.bean.FileGroupModel
import com.bravalin.insaitc3.ui.media.entity.VideoLibrarySection

class VideoFolderAdapter(data: MutableList<VideoLibrarySection>) :
    BaseSectionQuickAdapter<VideoLibrarySection, BaseViewHolder>(
        R.layout.header_media_folder, R.layout.item_media_folder, data
    ) {

    // The adapter's data setter is internal to the adapter library; setList replaces the data
    fun updateData(data: MutableList<VideoLibrarySection>) {
        setList(data)
    }

    override fun convert(holder: BaseViewHolder, item: VideoLibrarySection) {
        // Items without a fileGroup are left unbound and keep whatever the recycled holder last
        // showed.
        val groupModel = item.fileGroup ?: return
        // Visibility is set in both branches because holders are reused. With zero thumbnails, the
        // views stay visible but loadThumbnails makes them transparent.
        if (groupModel.thumbnails.size == 1) {
            holder.setGone(R.id.coverImgV_2, true)
            holder.setGone(R.id.coverImgV_3, true)
            holder.setGone(R.id.coverImgV_4, true)
        } else {
            holder.setGone(R.id.coverImgV_2, false)
            holder.setGone(R.id.coverImgV_3, false)
            holder.setGone(R.id.coverImgV_4, false)
        }
        loadThumbnails(holder, groupModel, 0)
        loadThumbnails(holder, groupModel, 1)
        loadThumbnails(holder, groupModel, 2)
        loadThumbnails(holder, groupModel, 3)
        holder.setText(R.id.nameTv, groupModel.folderDisplayName)
        // Sizes above 1 GiB show one decimal in G, for example 1610612736 bytes gives 1.5G.
        // Smaller sizes show whole MiB, for example 524288000 bytes gives 500M.
        val gb = groupModel.folderSize / (1024.0 * 1024 * 1024)
        if (gb > 1) {
            val sizeString = String.format("%.1fG", gb)
            holder.setText(R.id.sizeTv, sizeString)
        } else {
            val mb = groupModel.folderSize / (1024.0 * 1024)
            val sizeString = String.format("%.0fM", mb)
            holder.setText(R.id.sizeTv, sizeString)
        }
    }

    private fun loadThumbnails(helper: BaseViewHolder, groupModel: FileGroupModel, index: Int) {
        // Index 0, and any index outside 1..3, falls back to the first cover view.
        var viewId = R.id.coverImgV_1
        when (index) {
            1 -> viewId = R.id.coverImgV_2
            2 -> viewId = R.id.coverImgV_3
            3 -> viewId = R.id.coverImgV_4
        }
        val view = helper.getView<ImageView>(viewId)
        // Slots past the thumbnail count are hidden with alpha 0, which keeps the view's space in
        // the layout, unlike setGone.
        if (index < groupModel.thumbnails.size) {
            view.alpha = 1f
            val path = groupModel.thumbnails[index]
            Coil.imageLoader(view.context)
                .enqueue(ImageRequest.Builder(view.context).data(path).target(view).build())
        } else {
            view.alpha = 0f
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: VideoLibrarySection) {
        helper.setText(R.id.headerTv, item.headerTitle)
    }
}
