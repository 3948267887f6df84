/*
 * Holder that inflates its own layout from the view type. Subclasses bind themselves through bind
 * and may react in onDetached, both of which do nothing here. findView throws when the id is
 * absent.
 */
package com.junyue.basic.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A holder whose view is the layout given as its view type, inflated into parent.
 */
open class BaseViewHolder(parent: ViewGroup, viewType: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {

    fun <T : View> findView(id: Int): T = itemView.findViewById<T>(id)!!

    fun getContext(): Context = itemView.context

    open fun bind(position: Int) {
    }

    open fun onDetached(position: Int) {
    }
}
