/*
 * Keeps an in-memory list of tags in step with AppRepo. Each change writes to the repository
 * first, then updates tags and posts true to dataUpdated so observers can redraw.
 */
package com.bravalin.insaitc3.ui.tags

import android.app.Application
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.TagEntity
import com.bravalin.insaitc3.ext.uuid
import com.bravalin.insaitlib.ui.base.BaseViewModel

class TagsViewModel(app: Application) : BaseViewModel(app) {

    val tags: ArrayList<TagEntity> = ArrayList()

    fun fetchTags() {
        launchSilent {
            // Clearing first replaces the list rather than appending a second copy on each fetch.
            tags.clear()
            tags.addAll(AppRepo.instance().fetchAllTags())
            dataUpdated.postValue(true)
        }
    }

    fun addTag(name: String) {
        launchSilent {
            val tag = TagEntity()
            tag.tagId = uuid()
            tag.name = name
            tag.updateTime = System.currentTimeMillis()
            AppRepo.instance().saveTag(tag)
            // New tags go to index 0, the top of the list.
            tags.add(0, tag)
            dataUpdated.postValue(true)
        }
    }

    fun deleteTag(index: Int) {
        launchSilent {
            // An index at or past the end is ignored, so nothing is deleted for it.
            if (tags.size > index) {
                val tag = tags[index]
                AppRepo.instance().deleteTag(tag.tagId)
                tags.removeAt(index)
                dataUpdated.postValue(true)
            }
        }
    }

    fun moveTag(sourceIndex: Int, destinationIndex: Int) {

    }
}
