/*
 * Plain AppCompat text view that XML can inflate through its two-argument constructor.
 */
package com.junyue.basic.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SimpleTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
