/*
 * Glide helpers: loadImage builds new options through the caller's block and loads url into the
 * view, and applyCoverOptions uses one colour drawable as both the placeholder and the error
 * image.
 */
package com.junyue.basic.util

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.junyue.novel.R

fun ImageView.loadImage(url: String?, options: RequestOptions.() -> Unit) {
    Glide.with(this).load(url).apply(RequestOptions().apply(options)).into(this)
}

/**
 * A book cover shows colorDefaultLine until it has loaded, and when it fails to.
 */
fun RequestOptions.applyCoverOptions(context: Context): RequestOptions =
    ContextCompat.getDrawable(context, R.color.colorDefaultLine).let { placeholder(it).error(it) }
