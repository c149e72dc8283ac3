/*
 * Sectioned-list item that is a header when headerTitle is non-blank, otherwise a row carrying a
 * file group.
 */
package com.bravalin.insaitc3.ui.media.entity

import com.chad.library.adapter.base.entity.SectionEntity
import com.bravalin.insaitc3.bean.FileGroupModel

/**
 * @Description 视频库分组数据
 */
data class VideoLibrarySection(val headerTitle: String = "", val fileGroup: FileGroupModel? = null) :
    SectionEntity {
    override val isHeader: Boolean
        get() = headerTitle.isNotBlank()
}
