/*
 * A vertical LinearLayout with the status line as its first child. Every state change goes through
 * show, which sets the line's text, visibility and click handling together.
 */
package com.junyue.basic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.junyue.novel.R

/**
 * Its content, under a line that tells the state of the content's loading: loading, failed (a tap
 * retries) or the end. The line is hidden once the content has come.
 */
class StatusLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * The padding is 24 raw pixels, not dp.
     */
    private val statusView = TextView(context).apply {
        gravity = Gravity.CENTER
        setPadding(0, 24, 0, 24)
    }
    /**
     * Read only when showError runs, so set it before an error is shown.
     */
    private var retryListener: OnClickListener? = null

    init {
        orientation = VERTICAL
        // Added during construction, before any children from XML, so index 0 keeps the line above
        // them.
        addView(statusView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        reset()
    }

    fun setRetryOnClickListener(listener: OnClickListener) {
        retryListener = listener
    }

    fun reset() = show(R.string.status_loading)

    fun showContent() = show(0)

    fun hideStatus() = showContent()

    fun showError() = show(R.string.status_error, retryListener)

    fun showEnd() = show(R.string.status_end)

    /**
     * Shows the text of the string resource text, or hides the line when text is 0.
     */
    private fun show(text: Int, onClick: OnClickListener? = null) {
        if (text != 0) statusView.setText(text)
        statusView.visibility = if (text == 0) GONE else VISIBLE
        statusView.setOnClickListener(onClick)
        // Setting a null listener does not reset clickable by itself, so states without a retry
        // clear it here.
        statusView.isClickable = onClick != null
    }
}
