@file:JvmName("MyAppKt")

package com.bravalin.insaitc3

import coil.ImageLoader

import com.bravalin.insaitc3.ui.MainViewModel

fun getMainViewModel() = MyApp.mainViewModel

fun getImageLoader() = MyApp.imageLoader

/**
 * Valid only after MyApp.onCreate.
 */
@get:JvmName("mainViewModelValue")
val mainViewModel: MainViewModel get() = MyApp.mainViewModel
