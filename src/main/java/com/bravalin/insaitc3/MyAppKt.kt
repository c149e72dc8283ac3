@file:JvmName("MyAppKt")

package com.bravalin.insaitc3

import coil.ImageLoader

import com.bravalin.insaitc3.ui.MainViewModel

fun getMainViewModel() = mainViewModel

fun getImageLoader() = imageLoader

private val imageLoader: ImageLoader by lazy {
    MyApp.imageLoader
}

/**
 * Caches the first read, so it is valid only after MyApp.onCreate.
 */
private val mainViewModel: MainViewModel by lazy {
    MyApp.mainViewModel
}
