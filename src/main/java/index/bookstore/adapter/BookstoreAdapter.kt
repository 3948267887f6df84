/*
 * Builds the bookstore home page as a RecyclerView whose rows come from a typed array of layout
 * ids, one row per id. Each row's view type is its layout id, and onCreateViewHolder maps the
 * known ids to specialised holders, with a plain BaseViewHolder for the rest. Row content comes
 * from the bookstore property: assigning a different BookstoreBean rebinds every row, and each
 * holder reads its own slice (banners, recommends, new, heat or classics) and skips work when that
 * slice is unchanged. Book taps reach clickListener or onClick, which both read a SimpleNovelBean
 * from the tapped view's tag and open the book detail route through ARouter. The banner holders
 * and the recommend auto-scroll run their own timers, and the banners are stopped when
 * onViewDetachedFromWindow forwards to onDetached.
 */
package index.bookstore.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.getResourceIdOrThrow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.fxlcy.widget.SimpleRecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.junyue.basic.adapter.BaseViewHolder
import com.junyue.basic.adapter.ItemViewHolder
import com.junyue.basic.adapter.bindItems
import com.junyue.basic.util.Cancelable
import com.junyue.basic.util.ColorUtils
import com.junyue.basic.util.DimenUtils
import com.junyue.basic.util.applyCoverOptions
import com.junyue.basic.util.getItem
import com.junyue.basic.util.loadImage
import com.junyue.basic.widget.SimpleTextView
import com.junyue.novel.R
import com.junyue.novel.modules.index.bean.BookstoreBanner
import com.junyue.novel.modules.index.bean.BookstoreBean
import com.junyue.novel.modules.index.widget.SkinIndicator
import com.junyue.novel.sharebean.BookStoreColumn
import com.junyue.novel.sharebean.SimpleNovelBean
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter as BannerViewAdapter
import com.youth.banner.indicator.Indicator
import com.youth.banner.indicator.RectangleIndicator
import skin.core.Skin
import skin.core.SkinListener
import skin.core.SkinManager
import skin.core.SkinView
import skin.core.applySkin
import java.util.ArrayList
import kotlin.math.min

/**
 * gender picks the column titles through BookStoreColumn.getColumns and is passed on to the
 * order-list route and the recommend banner colours.
 */
class BookstoreAdapter(
    private val context: Context,
    private val gender: Int,
    classifyJumper: (String) -> Unit
) : RecyclerView.Adapter<BaseViewHolder>(), View.OnClickListener {

    /**
     * TitleHolder and the recommend title row read this by index; getItem returns a nullable
     * column, so a missing column leaves the title null.
     */
    private val columns = BookStoreColumn.getColumns(gender)
    /**
     * The ids are copied in array order, so the array's order is the row order and its length is
     * the item count; getResourceIdOrThrow throws if an entry is not a resource, and the
     * TypedArray is recycled once its ids are copied.
     */
    private val childLayouts = context.resources.obtainTypedArray(R.array.fragment_index_boostore_child_layouts).run {
        val array = ArrayList<Int>()
        for (index in 0 until length()) {
            array.add(getResourceIdOrThrow(index));
        }
        recycle()
        return@run array.toTypedArray();
    }

    /**
     * Every view given this listener must carry its SimpleNovelBean in the tag first
     * (bindBookItem, bindCoverView and bindTitleView do so); the cast fails on a view whose tag is
     * not a book.
     */
    private val clickListener = View.OnClickListener {
        val book = it.tag as SimpleNovelBean
        ARouter.getInstance().build("/bookstore/book_detail")
            .withLong("book_id", book.getBookId())
            .withParcelable("book_detail", book)
            .navigation(context)
    }

    override fun getItemCount() = childLayouts.size

    /**
     * The view type is the layout id itself, so two positions with the same layout share one
     * holder type and onCreateViewHolder can inflate the id directly.
     */
    override fun getItemViewType(position: Int) = childLayouts[position]

    
    /**
     * Only cl_recommend is handled, and any other id does nothing; the book comes from the tag
     * that RecommendBannerAdapter.onBindView sets on the page.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cl_recommend -> {
                val book = v.tag as SimpleNovelBean
                ARouter.getInstance().build("/bookstore/book_detail")
                    .withLong("book_id", book.getBookId())
                    .withParcelable("book_detail", book)
                    .navigation(context)
            }
        }
    }

    /**
     * Layouts without a case here, such as rv_new, rv_heat and the recommend title, get a plain
     * BaseViewHolder and are filled in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when (viewType) {

            R.layout.item_index_bookstore_child_banner -> return BannerHolder(parent, viewType)
            R.layout.item_index_bookstore_child_rv_recommend -> return RecommendHolder(parent, viewType)
            R.layout.item_index_bookstore_child_menu_new -> return MenuHolder(parent, viewType)
            R.layout.item_index_bookstore_child_title_with_more -> return TitleHolder(parent, viewType)
            R.layout.item_index_bookstore_child_recommend_banner -> return RecommendBannerHolder(parent, viewType)
            R.layout.item_index_bookstore_child_rv_final -> return FinalHolder(parent, viewType)
        }


        return BaseViewHolder(parent, viewType)
    }

    /**
     * The setter compares with equals, so assigning an equal bean does nothing; any other value
     * triggers notifyDataSetChanged, and each holder then checks its own slice.
     */
    var bookstore: BookstoreBean? = null
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * adapterPosition can be RecyclerView.NO_POSITION (-1) for an item that has already been
     * removed; the banner holders ignore the position and stop playback.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetached(holder.adapterPosition)
    }

    /**
     * Dispatch is by layout id: the new and heat lists are bound here, the recommend title takes
     * column 0, the menu row is left as inflated, and every other type delegates to the holder's
     * bind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder.itemViewType) {
            R.layout.item_index_bookstore_child_banner -> holder.bind(position)

            R.layout.item_index_bookstore_child_menu_new -> {
            }
            R.layout.item_index_bookstore_child_rv_new -> {
                val rvNew = holder.findView<SimpleRecyclerView>(R.id.rv_new)
                // The binder is created once per list view and cached in that view's tag, so a
                // later rebind reuses it instead of allocating a new one.
                val binder = rvNew.tag as? NewBooksBinder ?: NewBooksBinder().apply {
                    rvNew.tag = this
                }
                rvNew.bindItems(
                    R.layout.item_index_bookstore_new,
                    bookstore?.newNovel,
                    8,
                    { binder.initHolder(it) }
                ) { h, item, _ ->
                    binder.bindHolder(h, item)
                }
            }
            R.layout.item_index_bookstore_child_rv_heat -> {
                val rvHeat = holder.findView<SimpleRecyclerView>(R.id.rv_heat)
                val binder = rvHeat.tag as? HeatBooksBinder ?: HeatBooksBinder().apply {
                    rvHeat.tag = this
                }
                rvHeat.bindItems(
                    R.layout.item_index_bookstore_heat,
                    bookstore?.heatNovel,
                    8,
                    { binder.initHolder(it) }
                ) { h, item, _ ->
                    binder.bindHolder(h, item)
                }
            }
            R.layout.item_index_bookstore_child_recommend_title -> {
                val tvTitle = holder.findView<TextView>(R.id.tv_title)
                tvTitle.text = columns.getItem(0)?.getTitle()
            }
            else -> {
                holder.bind(position)
            }
        }
    }

    /**
     * Pairs the book in the tag with the shared clickListener, so a tap on the item opens that
     * book.
     */
    private fun bindBookItem(holder: ItemViewHolder, book: SimpleNovelBean) {
        holder.itemView.tag = book
        holder.setOnClickListener(clickListener)
    }


    /**
     * Titles the section rows by adapter position and wires their "more" link to the order list
     * for the same column.
     */
    inner class TitleHolder(parent: ViewGroup, viewType: Int) :
        BaseViewHolder(parent, viewType) {
        private val titleView = findView<TextView>(R.id.tv_title)
        private val moreView = findView<TextView>(R.id.tv_more)
        private var lastPosition: Int = -1

        override fun bind(position: Int) {
            if (lastPosition != position) {
                // Positions 3, 5 and 7 map to columns 1, 2 and 3, and every other position to
                // column 0; for example, position 5 shows column 2's title and "more" opens the
                // order list with index 2 and the adapter's gender.
                val index = when (position) {
                    3 -> 1
                    5 -> 2
                    7 -> 3
                    else -> 0
                }
                titleView.text = columns.getItem(index)?.getTitle()
                moreView.setOnClickListener {
                    ARouter.getInstance().build("/bookstore/book_by_order_list")
                        .withInt("index", index)
                        .withInt("gender", gender)
                        .navigation(getContext())
                }
                // lastPosition skips the work when the holder is rebound at the same position;
                // titles depend only on columns, which a new bookstore does not change.
                lastPosition = position
            }
        }
    }


    /**
     * Shows the classic books as a grid whose first item uses the list layout and takes two spans.
     */
    inner class FinalHolder(parent: ViewGroup, viewType: Int) :
        BaseViewHolder(parent, viewType) {
        private val recyclerView = findView<RecyclerView>(R.id.rv_final)

        var books: List<SimpleNovelBean>? = null
            private set
        private val booksAdapter = object : RecyclerView.Adapter<ItemViewHolder>() {
            override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
                // When there is no book at this position (the placeholder rows), binding stops and
                // the row keeps its inflated content.
                val item = books?.getItem(position) ?: return
                holder.setImage(R.id.iv_cover, item.getCover()) {
                    applyCoverOptions(getContext())
                }
                holder.setText(R.id.tv_score, getContext().getString(R.string.n_score, item.getScore().toString()))
                if (holder.itemViewType == R.layout.item_index_bookstore_final_grid) {
                    holder.setText(R.id.tv_name, item.getBookName())
                    holder.setText(R.id.tv_author_and_category,
                        "${item.getAuthor()}·${item.getCategory()}")
                } else {
                    holder.setText(R.id.tv_intro, item.getIntro())
                    holder.setText(R.id.tv_name_and_author, "《${item.getBookName()}》 | ${item.getAuthor()}")
                }
                bindBookItem(holder, item)
            }

            override fun getItemCount(): Int {
                val list = books
                // 没有数据时显示 5 个占位项
                if (list.isNullOrEmpty()) {
                    return 5
                }
                return list.size
            }

            override fun getItemViewType(position: Int): Int {
                // Position 0 uses the list layout and the rest use the grid layout, and
                // onCreateViewHolder inflates whichever id it gets; the span lookup in init relies
                // on this same split.
                if (position == 0) {
                    return R.layout.item_index_bookstore_final
                }
                return R.layout.item_index_bookstore_final_grid
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
                val layoutView = LayoutInflater.from(getContext()).inflate(viewType, parent, false)
                return ItemViewHolder(layoutView)
            }
        }

        init {
            recyclerView.adapter = booksAdapter
            (recyclerView.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (booksAdapter.getItemViewType(position) == R.layout.item_index_bookstore_final) {
                        2
                    } else {
                        1
                    }
                }
            }
        }

        override fun bind(position: Int) {
            // A null classicNovel keeps the books already shown, and the inner adapter is
            // refreshed only when the list differs by equals.
            val classics = bookstore?.classicNovel ?: return
            if (classics != books) {
                books = classics
                booksAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 推荐书
     */
    inner class RecommendHolder(parent: ViewGroup, viewType: Int) :
        BaseViewHolder(parent, viewType) {
        private val book1View = findView<AppCompatTextView>(R.id.tv_book1)
        private val book2View = findView<AppCompatTextView>(R.id.tv_book2)
        private val book3View = findView<AppCompatTextView>(R.id.tv_book3)

        private val cover1 = findView<ImageView>(R.id.iv_cover1)
        private val cover2 = findView<ImageView>(R.id.iv_cover2)
        private val cover3 = findView<ImageView>(R.id.iv_cover3)

        private val scoreView1 = findView<SimpleTextView>(R.id.tv_score1)

        /**
         * Index into items of the highlighted book; AutoScrollTask and bind keep it below both the
         * list size and 3.
         */
        private var selectedIndex = 0
        private var autoScrollTask: AutoScrollTask? = null

        var items: List<SimpleNovelBean>? = null
            private set

        /**
         * Draws the author part of each title at 11 units, converted through DimenUtils.toPx, in a
         * fixed colour.
         */
        private val authorSpan = object : CharacterStyle() {
            override fun updateDrawState(tp: TextPaint) {
                tp.textSize = DimenUtils.toPx(getContext(), 11f)
                tp.color = 0xFFB7BBC0.toInt()
            }
        }
        private val recommendView = findView<SimpleRecyclerView>(R.id.rv_recommend)

        private val intervalMillis = 5000L

        /**
         * Holds at most the first three recommends, reordered so the selected book comes first,
         * for the three cover views.
         */
        private val displayedBooks = ArrayList<SimpleNovelBean>(3)

        // 选中的书排在最前面
        private fun populateBooks() {
            val books = items ?: return
            displayedBooks.clear()
            // Example: with books a, b, c and selectedIndex 2, a is added ([a]), then b ([a, b]),
            // then c is inserted at the front ([c, a, b]), so cover1 shows the selected book.
            for (index in 0 until min(books.size, 3)) {
                if (index == selectedIndex) {
                    displayedBooks.add(0, books[index])
                } else {
                    displayedBooks.add(books[index])
                }
            }

            bindCoverView(cover1, 0)
            bindCoverView(cover2, 1)
            bindCoverView(cover3, 2)
        }

        /**
         * 定时切换选中的推荐书
         */
        inner class AutoScrollTask : Runnable, Cancelable {
            private var cancelled = false
            override fun cancel() {
                cancelled = true
            }

            override fun isCancelled() = cancelled

            override fun run() {
                if (isCancelled()) {
                    return
                }
                // Wraps at the list size or 3, whichever is smaller: with two books, selectedIndex
                // goes 0, 1, 0, and with five it goes 0, 1, 2, 0.
                selectedIndex++
                if (selectedIndex >= (items?.size ?: 0) || selectedIndex >= 3) {
                    selectedIndex = 0
                }

                // Auto-scroll repaints only the title tints, then the score and covers, and then
                // posts the next step, so the cycle repeats until cancelAutoScroll.
                bindTitleView(book1View, 0, true)
                bindTitleView(book2View, 1, true)
                bindTitleView(book3View, 2, true)
                updateScore()
                populateBooks()
                startAutoScroll()
            }
        }

        private fun cancelAutoScroll() {
            autoScrollTask?.let {
                it.cancel()
                itemView.removeCallbacks(it)
                autoScrollTask = null
            }
        }

        /**
         * Cancelling first means at most one task is pending for each holder, even when bind and a
         * running task both restart the timer.
         */
        private fun startAutoScroll() {
            cancelAutoScroll()
            autoScrollTask = AutoScrollTask().apply {
                itemView.postDelayed(this, intervalMillis)
            }
        }

        /**
         * INVISIBLE keeps the empty slot's space in the layout, and any error thrown by loadImage
         * is swallowed so one bad cover does not break binding.
         */
        private fun bindCoverView(
            view: ImageView,
            index: Int
        ) {
            val book = displayedBooks.getItem(index)
            if (book == null) {
                view.visibility = View.INVISIBLE
            } else {
                view.visibility = View.VISIBLE
                view.tag = book
                view.setOnClickListener(clickListener)
                try {
                    view.loadImage(book.getCover()) {
                        applyCoverOptions(view.context)
                    }
                } catch (ignore: Throwable) {
                }
            }
        }

        /**
         * Reads items at selectedIndex, which is the same book that populateBooks puts first in
         * displayedBooks.
         */
        private fun updateScore() {
            val book = items?.getItem(selectedIndex)
            if (book != null) {
                scoreView1.visibility = View.VISIBLE
                scoreView1.text = getContext().getString(R.string.n_score, book.getScore().toString())
            } else {
                scoreView1.visibility = View.GONE
            }
        }

        /**
         * The selected title gets a white compound-drawable tint and the others transparent; with
         * fromAutoScroll only the tint changes and the text, tag and listener stay as they were.
         */
        @SuppressLint("RestrictedApi")
        private fun bindTitleView(
            bookView: AppCompatTextView,
            index: Int,
            fromAutoScroll: Boolean = false
        ) {
            val book = items.getItem(index)
            if (book == null) {
                bookView.visibility = View.INVISIBLE
            } else {
                bookView.supportCompoundDrawablesTintList =
                    ColorStateList.valueOf(if (selectedIndex == index) Color.WHITE else Color.TRANSPARENT)
                if (fromAutoScroll) {
                    return
                }
                bookView.visibility = View.VISIBLE
                // The text reads as the 1-based rank, the name, a space, and then the author drawn
                // with authorSpan.
                val name = SpannableStringBuilder()
                    .append("${index + 1}.${book.getBookName()} ")
                val author = SpannableString(book.getAuthor())
                author.setSpan(authorSpan, 0, author.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                name.append(author);
                bookView.text = name
                bookView.tag = book
                bookView.setOnClickListener(clickListener)
            }
        }

        /**
         * Binds the recommends: the three titles, their covers, the selected book's score, the
         * auto-scroll and the list of books after the third.
         */
        override fun bind(position: Int) {
            val books = bookstore?.recommendsNovel
            // A null or empty list only clears the three title listeners; items, covers and any
            // running auto-scroll stay as they were.
            if (books.isNullOrEmpty()) {
                book1View.setOnClickListener(null)
                book2View.setOnClickListener(null)
                book3View.setOnClickListener(null)
            } else if (books != items) {
                items = books
                // If the new list no longer holds selectedIndex, the selection moves to the last
                // book before anything is rebound.
                if (books.size <= selectedIndex) {
                    // Example: with selectedIndex 2 and a new list of two books, the selection
                    // becomes 1; books is not empty here, so the index never drops below 0.
                    selectedIndex = books.size - 1
                }

                bindTitleView(book1View, 0)
                bindTitleView(book2View, 1)
                bindTitleView(book3View, 2)

                populateBooks()
                updateScore()

                // With a single book there is nothing to rotate, so any running task is cancelled.
                if (books.size > 1) {
                    startAutoScroll()
                } else {
                    cancelAutoScroll()
                }

                // The list shows books from the fourth on, so seven recommends give four items
                // (indices 3 to 6); exactly three gives a visible but empty list.
                if (books.size < 3) {
                    recommendView.visibility = View.GONE
                } else {
                    recommendView.visibility = View.VISIBLE
                    recommendView.bindItems(
                        R.layout.item_index_bookstore_recommend,
                        books.subList(3, books.size),
                        4,
                        { holder ->
                            holder.setImageResource(R.id.iv_cover, R.color.colorDefaultLine)
                            holder.getItemView().isClickable = false
                        }
                    ) { holder, item, _ ->
                        holder.setImage(R.id.iv_cover, item.getCover()) {
                            applyCoverOptions(getContext())
                        }
                        holder.setText(R.id.tv_name, item.getBookName())
                        holder.setText(R.id.tv_score, getContext().getString(R.string.n_score, item.getScore().toString()))
                        holder.setText(R.id.tv_author, item.getAuthor())
                        holder.getItemView().tag = item
                        holder.setOnClickListener(clickListener)
                    }
                }
            }
        }
    }

    inner class MenuHolder(parent: ViewGroup, viewType: Int) :
        BaseViewHolder(parent, viewType) {
        /**
         * bound becomes true on the first bind and stays true; nothing else changes.
         */
        private var bound: Boolean = false

        override fun bind(position: Int) {
            if (!bound) {
                bound = true
            }
        }
    }

    inner class BannerHolder(parent: ViewGroup, viewType: Int) :
        BaseViewHolder(parent, viewType) {
        private var banners: List<BookstoreBanner>? = null

        /**
         * The banner is the item view itself, so the cast fails unless the layout's root is a
         * Banner.
         */
        private val banner: Banner<BookstoreBanner, BannerAdapter> = itemView as Banner<BookstoreBanner, BannerAdapter>

        override fun bind(position: Int) {
            val banners = bookstore?.banners
            // contentEquals compares the banners element by element, so a new list with equal
            // banners only restarts playback; a null list also just calls start.
            if (banners == null || banners.toTypedArray().contentEquals(this.banners?.toTypedArray())) {
                banner.start()
            } else {
                this.banners = banners
                // Each changed list gets a fresh SkinIndicator that is registered with
                // SkinManager, so the selected dot takes skin colour 1 whenever the skin changes.
                val skinIndicator = SkinIndicator(getContext())
                banner
                    .setAdapter(BannerAdapter(banners))
                    .setIndicator(skinIndicator)
                    .start()

                SkinManager.getInstance().register(
                    SkinView.create(skinIndicator, null, listOf(object : SkinListener<SkinIndicator> {
                        override fun onSkinChanged(target: SkinView?, view: SkinIndicator?, skin: Skin) {
                            skinIndicator.indicatorConfig.selectedColor = skin.getColor(1)
                            skinIndicator.invalidate()
                        }
                    }), true)
                )
            }
        }

        /**
         * When banners have been set, the current page is set again without smooth scrolling
         * before autoplay stops; the next bind calls start again.
         */
        override fun onDetached(position: Int) {
            if (banners != null) {
                banner.setCurrentItem(banner.currentItem, false)
            }
            banner.stop()
        }
    }

    /**
     * 推荐 banner
     */
    inner class RecommendBannerHolder(parent: ViewGroup, viewType: Int) :
        BaseViewHolder(parent, viewType) {
        /**
         * Shows the same recommendsNovel list as RecommendHolder, as banner pages.
         */
        private val banner: Banner<SimpleNovelBean, RecommendBannerAdapter> =
            findView(R.id.banner)
        private var books: List<SimpleNovelBean>? = null
        private var indicator: Indicator? = null

        override fun bind(position: Int) {
            val items = bookstore?.recommendsNovel
            // The list is compared element by element, as in BannerHolder; an equal or null list
            // only restarts the banner.
            if (items == null || items.toTypedArray().contentEquals(books?.toTypedArray())) {
                banner.start()
            } else {
                books = items
                // The indicator is created once and reused for every later list, so its skin
                // listener is attached only on the first change.
                var needsListener = false
                if (indicator == null) {
                    needsListener = true
                    indicator = RectangleIndicator(getContext())
                }

                banner
                    .setAdapter(RecommendBannerAdapter(gender, items))
                    .setIndicator(indicator!!)
                    .start()

                if (needsListener) {
                    (indicator as View).applySkin(
                        listeners = listOf(RectangleSkinListener(indicator!!)),
                        applyNow = true,
                        observe = true
                    )
                }
            }
        }

        override fun onDetached(position: Int) {
            if (books != null) {
                banner.setCurrentItem(banner.currentItem, false)
            }
            banner.stop()
        }

        /**
         * Ignores the indicator passed to onSkinChanged and updates the one it was built with:
         * normal dots use skin colour 1 after ColorUtils.withAlpha with 40, selected dots use the
         * colour itself, and then the indicator is redrawn.
         */
        inner class RectangleSkinListener(private val indicator: Indicator) : SkinListener<RectangleIndicator> {
            override fun onSkinChanged(target: SkinView?, indicator: RectangleIndicator?, skin: Skin) {
                val mainColor = skin.getColor(1)
                this.indicator.indicatorConfig.normalColor = ColorUtils.withAlpha(mainColor, 40)
                this.indicator.indicatorConfig.selectedColor = mainColor
                (this.indicator as View).invalidate()
            }
        }
    }

    /**
     * Binds the new books' list: until a book is bound, an item shows an empty cover and can't be
     * clicked.
     */
    open inner class NewBooksBinder {
        fun initHolder(holder: ItemViewHolder) {
            holder.setImageResource(R.id.iv_cover, R.color.colorDefaultLine)
            holder.getItemView().isClickable = false
        }

        /**
         * Sets the cover and name, then hands the item to bindBookItem so a tap opens this book.
         */
        open fun bindHolder(holder: ItemViewHolder, book: SimpleNovelBean) {
            holder.setImage(R.id.iv_cover, book.getCover()) {
                applyCoverOptions(context)
            }
            holder.setText(R.id.tv_name, book.getBookName())
            bindBookItem(holder, book)
        }
    }

    /**
     * Binds heat items the same way as new ones and adds the score line.
     */
    inner class HeatBooksBinder : NewBooksBinder() {
        override fun bindHolder(holder: ItemViewHolder, book: SimpleNovelBean) {
            super.bindHolder(holder, book)
            holder.setText(R.id.tv_score, context.getString(R.string.n_score, book.getScore().toString()))
        }
    }

    /**
     * The recommend banner's pages, one a book, on the gender's background colours. A tap on a page
     * reaches onClick through cl_recommend.
     */
    inner class RecommendBannerAdapter(gender: Int, items: List<SimpleNovelBean>) :
        BannerViewAdapter<SimpleNovelBean, ItemViewHolder>(items) {
        /**
         * Gender 2 uses the girl colour array and any other value uses the boys array.
         */
        private val colors = context.resources.getIntArray(
            if (gender == 2) R.array.bookstore_recommend_banner_bg_colors_girl else R.array.bookstore_recommend_banner_bg_colors_boys
        )

        override fun onCreateHolder(parent: ViewGroup, viewType: Int) =
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bookstore_recommend_banner, parent, false))

        override fun onBindView(holder: ItemViewHolder, data: SimpleNovelBean, position: Int, size: Int) {
            // Page colours cycle through the array: with five colours, position 7 uses colors[2].
            holder.itemView.setBackgroundColor(colors[position % colors.size])
            holder.setImage(R.id.iv_cover, data.getCover()) {
                applyCoverOptions(context)
            }
            holder.setText(R.id.tv_name, data.getBookName())
            holder.setText(R.id.tv_intro, data.getIntro())
            holder.itemView.tag = data
            holder.itemView.setOnClickListener(this@BookstoreAdapter)
        }
    }
}
