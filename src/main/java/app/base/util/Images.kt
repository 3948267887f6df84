package app.base.util

import android.content.Context
import com.bumptech.glide.request.RequestOptions
import com.junyue.basic.util.applyCoverOptions

fun load(options: RequestOptions, context: Context) = options.applyCoverOptions(context)
