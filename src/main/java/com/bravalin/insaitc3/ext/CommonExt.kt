package com.bravalin.insaitc3.ext

import android.content.Context
import androidx.annotation.StringRes
import com.bravalin.insaitlib.BaseApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import java.util.Calendar
import java.util.UUID

/**
 * Unique id that sorts by creation time as text: queries take the highest id as the newest.
 */
fun uuid(): String = "${System.currentTimeMillis()}-${UUID.randomUUID()}"

/**
 * App-wide scope on the main thread.
 */
val mainScope: CoroutineScope = MainScope()

fun getAppContext(): Context = BaseApp.context

fun getStringById(@StringRes id: Int): String = BaseApp.context.getString(id)

@JvmName("getStringByIdExt")
fun Int.getStringById(): String = getStringById(this)

/**
 * Whether both timestamps fall on the same day of the local calendar.
 */
fun Long.isSameDay(other: Long): Boolean {
    val a = Calendar.getInstance().apply { timeInMillis = this@isSameDay }
    val b = Calendar.getInstance().apply { timeInMillis = other }
    return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
            a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
}
