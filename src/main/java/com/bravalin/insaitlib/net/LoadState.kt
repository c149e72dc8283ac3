/*
 * One load's progress: Start, then Finish or an Error carrying a message.
 */
package com.bravalin.insaitlib.net

sealed class LoadState {
    object Start : LoadState()
    class Error(val msg: String?) : LoadState()
    object Finish : LoadState()
}
