// Stands in for the SimpleRecyclerView of the fxlcy widget library, which can't be had here: a plain
// RecyclerView, to which com.junyue.basic.adapter.bindItems gives its rows.
package cn.fxlcy.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class SimpleRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)
