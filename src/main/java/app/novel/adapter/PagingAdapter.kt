/*
 * Holds the loaded books and a LoadMoreState that drives a trailing footer row. Binding the footer
 * fires onLoadMore, and the caller then reports the outcome through setHasMore, setNoMore or
 * setError, which also re-arms the next load.
 */
package app.novel.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.ItemViewHolder
import app.novel.R
import com.junyue.basic.util.applyCoverOptions
import com.junyue.basic.util.getItem
import com.junyue.novel.sharebean.SimpleNovelBean

/**
 * A paged list of books, with a footer row that shows loadMoreState. The footer asks for the next
 * page when it shows while more can load, and again when it is tapped after an error.
 */
class PagingAdapter : RecyclerView.Adapter<ItemViewHolder>() {
    private val items = ArrayList<SimpleNovelBean>()
    /**
     * Set by the code that fetches pages; while it is null the footer still shows but asks for
     * nothing.
     */
    private var onLoadMore: (() -> Unit)? = null
    val loadMoreState = LoadMoreState()

    fun setOnLoadMore(block: () -> Unit) {
        onLoadMore = block
    }

    fun addAll(novels: List<SimpleNovelBean>) {
        items.addAll(novels)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun isEmpty() = items.isEmpty()

    /**
     * The footer exists only while status is non-zero: 20 books with status_loading give 21 rows,
     * and with status 0 just 20.
     */
    override fun getItemCount() = items.size + if (loadMoreState.status == 0) 0 else 1

    override fun getItemViewType(position: Int) =
        if (position < items.size) R.layout.item_paging_novel else R.layout.item_paging_footer

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // getItem returns null past the last book, so null here marks the footer row.
        val book = items.getItem(position)
        if (book != null) {
            holder.setImage(R.id.iv_cover, book.getCover()) { applyCoverOptions(holder.itemView.context) }
            holder.setText(R.id.tv_name, book.getBookName())
            holder.setText(R.id.tv_author, book.getAuthor())
            return
        }
        holder.setText(R.id.tv_status, holder.itemView.context.getString(loadMoreState.status))
        // Only an error footer reacts to taps: the tap switches to status_loading, and that rebind
        // asks for the page again. Other states clear the listener because holders are reused.
        holder.setOnClickListener(if (loadMoreState.isError()) { _ -> loadMoreState.setHasMore() } else null)
        // Runs on every footer bind, so showing the footer while more can load is what fetches the
        // next page.
        loadMoreState.loadIfMore()
    }

    /**
     * The footer's status: the string resource it shows, 0 while there is no footer.
     */
    inner class LoadMoreState {
        var status = 0
            private set
        /**
         * Stops repeated binds of the same footer from asking for one page twice; only set clears
         * it.
         */
        private var loading = false

        fun reset() = set(0)

        fun setHasMore() = set(R.string.status_loading)

        fun setNoMore() = set(R.string.status_end)

        fun setError() = set(R.string.status_error)

        fun isError() = status == R.string.status_error

        fun loadIfMore() {
            if (status == R.string.status_loading && !loading) {
                loading = true
                onLoadMore?.invoke()
            }
        }

        private fun set(status: Int) {
            this.status = status
            loading = false
            notifyDataSetChanged()
        }
    }
}
