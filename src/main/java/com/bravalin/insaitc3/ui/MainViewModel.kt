/*
 * Holds state for the main screen: an in-memory tag list mirrored in the repository, plus two
 * capture durations kept in preferences. The tag operations run inside launchSilent. Add and
 * delete change AppRepo first and the list second, and fetch rebuilds the list from AppRepo. Each
 * of these three then posts true to tagUpdated so observers re-read tags. The init block loads the
 * tags once when the model is created.
 */
package com.bravalin.insaitc3.ui

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.SPUtils
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.db.entity.TagEntity
import com.bravalin.insaitc3.ext.uuid
import com.bravalin.insaitlib.ui.base.BaseViewModel

class MainViewModel(app: Application) : BaseViewModel(app) {
    val recordUpdated = MutableLiveData<Boolean>()
    val eventUpdated = MutableLiveData<Boolean>()
    val showMore = MutableLiveData<Boolean>()
    private val frontKey = "FrontSecond"
    private val afterKey = "AfterSecond"

    /**
     * Total capture length, which is 10 while both stored values are at their default of 5.
     */
    val captureSecond get() = frontSecond + afterSecond

    /**
     * Read from and written to preferences on every access with no cached copy, and an unset key
     * reads as 5.
     */
    var frontSecond: Int
        get() = SPUtils.getInstance().getInt(frontKey, 5)
        set(value) = SPUtils.getInstance().put(frontKey, value)

    var afterSecond: Int
        get() = SPUtils.getInstance().getInt(afterKey, 5)
        set(value) = SPUtils.getInstance().put(afterKey, value)

    /**
     * In-memory copy that observers of tagUpdated read, changed only inside the launchSilent
     * blocks below.
     */
    val tags = ArrayList<TagEntity>()
    val tagUpdated = MutableLiveData<Boolean>()

    init {
        fetchTags()
    }

    fun fetchTags() {
        launchSilent {
            // Cleared before the fetch so the result replaces the current entries instead of being
            // appended to them.
            tags.clear()
            val result = AppRepo.instance().fetchAllTags()
            tags.addAll(result)
            tagUpdated.postValue(true)
        }
    }

    fun addTag(name: String) {
        launchSilent {
            val tag = TagEntity().also {
                it.tagId = uuid()
                it.name = name
                it.updateTime = System.currentTimeMillis()
            }
            AppRepo.instance().saveTag(tag)
            // Inserted at index 0 so the new tag shows first, matching the newest-first times that
            // saveAllTags writes.
            tags.add(0, tag)
            tagUpdated.postValue(true)
        }
    }

    fun deleteTag(index: Int) {
        launchSilent {
            // An index at or past the end of the list is ignored, so nothing is deleted or posted.
            if (tags.size > index) {
                val tag = tags[index]
                AppRepo.instance().deleteTag(tag.tagId)
                tags.removeAt(index)
                tagUpdated.postValue(true)
            }
        }
    }

    fun saveAllTags() {
        launchSilent {
            val now = System.currentTimeMillis()
            // Tags nearer the front of the list get newer update times
            for (index in tags.size - 1 downTo 0) {
                val tag = tags[index]
                // With now 1000 and three tags, index 0 gets 1000, index 1 gets 999 and index 2
                // gets 998.
                tag.updateTime = now - index
                AppRepo.instance().saveTag(tag)
            }
        }
    }
}
