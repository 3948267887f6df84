/*
 * Base for adapters whose row layout depends on position: getItemLayout's layout id doubles as the
 * view type, so onCreateViewHolder inflates it directly and onBindViewHolder hands the subclass
 * the item at that position.
 */
package app.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of items, each shown in the layout that getItemLayout gives for its position.
 */
abstract class BaseItemAdapter<T> : RecyclerView.Adapter<ItemViewHolder>() {
    /**
     * Replaced whole by setItems; the given list is kept as it is, not copied.
     */
    private var items: List<T> = emptyList()
    /**
     * Set from the parent on the first onCreateViewHolder; reading it before any row has been
     * created throws.
     */
    protected lateinit var context: Context

    fun setItems(list: List<T>) {
        items = list
        notifyDataSetChanged()
    }

    abstract fun onBind(holder: ItemViewHolder, position: Int, item: T)

    abstract fun getItemLayout(position: Int): Int

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = getItemLayout(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        context = parent.context
        return ItemViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = onBind(holder, position, items[position])
}
