package com.junyue.basic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Its content, under a line that tells the state of the content's loading: loading, failed (a tap
 * retries) or the end. The line is hidden once the content has come.
 */
class StatusLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val statusView = TextView(context).apply {
        gravity = Gravity.CENTER
        setPadding(0, 24, 0, 24)
    }
    private var retryListener: OnClickListener? = null

    init {
        orientation = VERTICAL
        addView(statusView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        reset()
    }

    fun setRetryOnClickListener(listener: OnClickListener) {
        retryListener = listener
    }

    fun reset() = show("加载中…")

    fun showContent() = show(null)

    fun hideStatus() = showContent()

    fun showError() = show("加载失败，点击重试", retryListener)

    fun showEnd() = show("没有更多了")

    private fun show(text: String?, onClick: OnClickListener? = null) {
        statusView.text = text
        statusView.visibility = if (text == null) GONE else VISIBLE
        statusView.setOnClickListener(onClick)
        statusView.isClickable = onClick != null
    }
}
