/*
 * Runs work in viewModelScope, so it is cancelled when the ViewModel is cleared, and reports
 * foreground work to observers through loadState.
 */
package com.bravalin.insaitlib.ui.base

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bravalin.insaitlib.net.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel(app: Application) : AndroidViewModel(app) {
    val dataUpdated = MutableLiveData<Boolean>()
    val loadState = MutableLiveData<LoadState>()

    // Always dispatched to IO, never run inline on the caller's thread.
    fun launchSilent(block: suspend CoroutineScope.() -> Unit) {
        // Exceptions are only logged here, and loadState is left untouched, so observers never see
        // this work.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                block()
            } catch (e: Exception) {
                Log.e(TAG, "launchSilent", e)
            }
        }
    }

    /**
     * Starts on viewModelScope's main dispatcher so loadState can be set through value, and moves
     * only block to IO. Observers get Start, then Finish, or Error holding the exception's
     * message.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            loadState.value = LoadState.Start
            try {
                withContext(Dispatchers.IO, block)
                loadState.value = LoadState.Finish
            } catch (e: Exception) {
                Log.e(TAG, "launch", e)
                loadState.value = LoadState.Error(e.message)
            }
        }
    }

    companion object {
        private const val TAG = "BaseViewModel"
    }
}
