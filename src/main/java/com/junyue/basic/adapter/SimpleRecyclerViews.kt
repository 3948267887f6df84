/*
 * Installs a new adapter with one fixed layout over the list as it stands at call time. The
 * adapter never hears of later changes, so showing new items means calling bindItems again.
 */
package com.junyue.basic.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.fxlcy.widget.SimpleRecyclerView
import com.junyue.basic.util.getItem

/**
 * Shows one row of layout per item: each holder is made with onCreate and bound with onBind. While
 * items are null or empty, placeholderCount rows that onCreate made are shown and nothing binds them.
 */
fun <T : Any> SimpleRecyclerView.bindItems(
    layout: Int,
    items: List<T>?,
    placeholderCount: Int,
    onCreate: (ItemViewHolder) -> Unit,
    onBind: (ItemViewHolder, T, Int) -> Unit
) {
    adapter = object : RecyclerView.Adapter<ItemViewHolder>() {
        // For example, null items with placeholderCount 3 give three unbound rows, and five items
        // give five rows.
        override fun getItemCount() = if (items.isNullOrEmpty()) placeholderCount else items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)).also(onCreate)

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // Placeholder positions find no item, so they stay as onCreate left them.
            val item = items.getItem(position) ?: return
            onBind(holder, item, position)
        }
    }
}
