/*
 * Converts dp to pixels at the current display density; for example, 10dp at density 2 is 20px.
 */
package com.junyue.basic.util

import android.content.Context
import android.util.TypedValue

object DimenUtils {
    fun toPx(context: Context, dp: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
