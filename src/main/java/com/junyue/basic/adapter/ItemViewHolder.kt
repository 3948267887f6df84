/*
 * Wraps a row view in setters keyed by id, so adapters can bind a row without keeping references
 * to its views. Every setter calls findViewById again each time.
 */
package com.junyue.basic.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.junyue.basic.util.loadImage

/**
 * A holder of one list item, with setters for the views inside it.
 */
open class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun getItemView(): View = itemView

    /**
     * Throws when the row has no view with this id.
     */
    private fun <T : View> view(id: Int): T = itemView.findViewById<T>(id)!!

    fun setText(id: Int, text: CharSequence?) {
        view<TextView>(id).text = text
    }

    fun setSelected(id: Int, selected: Boolean) {
        view<View>(id).isSelected = selected
    }

    /**
     * options configures a new RequestOptions that loadImage hands to Glide along with url.
     */
    fun setImage(id: Int, url: String?, options: RequestOptions.() -> Unit) {
        view<ImageView>(id).loadImage(url, options)
    }

    fun setImageResource(id: Int, res: Int) {
        view<ImageView>(id).setImageResource(res)
    }

    /**
     * null removes the row's listener, which matters for reused rows.
     */
    fun setOnClickListener(listener: View.OnClickListener?) {
        itemView.setOnClickListener(listener)
    }

    fun setOnClickListener(id: Int, listener: View.OnClickListener?) {
        view<View>(id).setOnClickListener(listener)
    }
}
