/*
 * Keeps the keyword history in GGSpUtils and mirrors it into historyLiveData. It posts each
 * keyword's matching files from AppRepo to fileLiveData.
 */
package com.bravalin.insaitc3.ui.media.search

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bravalin.insaitc3.bean.FileEntity
import com.bravalin.insaitc3.db.AppRepo
import com.bravalin.insaitc3.utils.GGSpUtils
import com.bravalin.insaitlib.ui.base.BaseViewModel

class MediaSearchViewModel(app: Application) : BaseViewModel(app) {

    private val historyKey = "File_Search_History"

    val fileLiveData = MutableLiveData<List<FileEntity>>()
    val historyLiveData = MutableLiveData<List<String>>()


    init {
        // Posted so the activity receives the stored history on its first observe.
        historyLiveData.postValue(GGSpUtils.getSearchHistory())
    }

    fun fetchData(keyword: String) {
        // Newest first, each word once
        saveHistory(listOf(keyword) + (GGSpUtils.getSearchHistory() - keyword))
        launch {
            fileLiveData.postValue(AppRepo.instance().fetchWithKeyword(keyword))
        }
    }

    /**
     * Removes every equal entry, not just the first.
     */
    fun deleteHistory(word: String) = saveHistory(GGSpUtils.getSearchHistory() - word)

    fun clearHistory() = saveHistory(emptyList())

    private fun saveHistory(history: List<String>) {
        GGSpUtils.setSearchHistory(history)
        // Uses value rather than postValue, so callers must be on the main thread; observers see
        // the list immediately.
        historyLiveData.value = history
    }
}
