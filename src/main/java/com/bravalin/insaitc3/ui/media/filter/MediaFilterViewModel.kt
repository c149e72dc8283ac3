/*
 * Loads tags and tag-filtered events for a media filter screen into public lists, and signals each
 * finished load through dataUpdated. fetchTags fills the full tag list. fetchEvents turns the
 * picked tag ids into filterTags, then builds fileResults with each event's own tags attached.
 * filterNames is derived from filterTags, so it reflects the most recent fetchEvents call.
 */
package com.bravalin.insaitc3.ui.media.filter

import android.app.Application

import androidx.collection.ArraySet

import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.TagEntity
import com.bravalin.insaitlib.ui.base.BaseViewModel

class MediaFilterViewModel(app: Application) : BaseViewModel(app) {
    val tags = ArrayList<TagEntity>()

    val filterTags = ArrayList<TagEntity>()

    /**
     * Rebuilt from filterTags on every read, so tags with the same name collapse into one entry.
     */
    val filterNames: Set<String>
        get() {
            val set = ArraySet<String>()
            for (tagEntity in filterTags) {
                set.add(tagEntity.name)
            }
            return set
        }

    val fileResults = ArrayList<FileEntity>()

    fun fetchTags() {
        launchSilent {
            val tagEntities = AppRepo.instance().fetchAllTags()
            tags.clear()
            tags.addAll(tagEntities)
            dataUpdated.postValue(true)
        }
    }

    fun fetchEvents(tagIds: ArrayList<String>, recordId: String? = null) {
        launch {
            val pickedTags = AppRepo.instance().fetchTags(tagIds)
            filterTags.clear()
            filterTags.addAll(pickedTags)
            // With no matching tags, fileResults keeps its previous contents, but observers are
            // still notified.
            if (pickedTags.isEmpty()) {
                dataUpdated.postValue(true)
                return@launch
            }
            val events = AppRepo.instance().fetchEvents(pickedTags, recordId)
            val results = ArrayList<FileEntity>()
            for (event in events) {
                val fileEntity = FileEntity()
                fileEntity.init(event)
                // Tag relations are looked up only for events that have tags, and relations whose
                // tag no longer resolves are skipped.
                if (fileEntity.haveTag) {
                    val relations = AppRepo.instance().fetchTagRelations(event.eventId)
                    relations.forEach {
                        val tagEntity = AppRepo.instance().fetchTag(it.tagId)
                        if (tagEntity != null) {
                            fileEntity.tags.add(tagEntity)
                        }
                    }
                }
                results.add(fileEntity)
            }
            // Results are gathered in a local list and swapped in at the end, so fileResults
            // changes only after every lookup has finished.
            fileResults.clear()
            fileResults.addAll(results)
            dataUpdated.postValue(true)
        }
    }
}
