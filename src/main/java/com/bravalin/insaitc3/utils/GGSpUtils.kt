/*
 * Keeps the file search history as a JSON string array, plus a load version string, in the default
 * SPUtils store, converting with GsonUtils.
 */
package com.bravalin.insaitc3.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils

object GGSpUtils {

    private const val historyKey = "File_Search_History"

    private const val load_version = "load_version"

    fun getSearchHistory(): List<String> {

        val history = SPUtils.getInstance().getString(historyKey)
        // A missing or empty stored value yields a new empty list instead of being parsed.
        if (history != null && history.isNotEmpty()) {
            val type = GsonUtils.getListType(String::class.java)
            return GsonUtils.fromJson<List<String>>(history, type)

        } else {
            return ArrayList()
        }
    }

    fun setSearchHistory(value: List<String>) {
        // The whole stored list is replaced on each call.
        val json = GsonUtils.toJson(value)
        SPUtils.getInstance().put(historyKey, json)
    }

    fun getLoadVersion(): String {
        return SPUtils.getInstance().getString(load_version)
    }

    fun setLoadVersion(value: String) {
        SPUtils.getInstance().put(load_version, value)
    }
}
