/*
 * Wraps either a section header or a file row for a sectioned list, with a mutable selection flag,
 * and can be passed through a Parcel. A row counts as a header only when headerTitle holds
 * non-blank text, so file rows leave the title empty and headers leave fileEntity null.
 */
package com.bravalin.insaitc3.ui.media.entity

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.SectionEntity
import com.bravalin.insaitc3.bean.FileEntity

/**
 * @Description 多维查询列表分组数据
 */
data class FileGroupSection(val headerTitle: String = "", val fileEntity: FileEntity? = null, var isSelected: Boolean = false) :
    SectionEntity, Parcelable {
    override val isHeader: Boolean
        get() = headerTitle.isNotBlank()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headerTitle)
        parcel.writeParcelable(fileEntity, flags)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileGroupSection> {
        /**
         * Reads the fields in the order writeToParcel wrote them: title, file, then selection
         * stored as 1 or 0.
         */
        override fun createFromParcel(parcel: Parcel): FileGroupSection {
            return FileGroupSection(
                parcel.readString()!!,
                parcel.readParcelable(FileGroupSection::class.java.classLoader),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<FileGroupSection?> {
            return arrayOfNulls(size)
        }
    }
}
