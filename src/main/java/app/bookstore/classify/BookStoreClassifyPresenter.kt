/*
 * Drives a bookstore classification screen: it wires the list adapters and three tab/section
 * pairs, loads classification data through the view's book list API, and pages novels for one
 * ranking order. setUpAdapters must run first, because it fills the tabs and sections lists that
 * the scroll listener and selectTab index into. showClassify fills the menu and tag adapters,
 * picks the ranking order and starts a refreshed fetch, whose results come back through
 * showNovels. Tab clicks and menu clicks scroll to a section, while scrolling picks the menu item
 * for the visible section. followScroll and selectedPosition are the state these two paths share.
 */
package app.bookstore.classify

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import app.base.adapter.BaseItemAdapter
import app.base.adapter.ItemViewHolder
import app.base.mvp.BasePresenter
import app.base.util.ListUtils
import app.novel.R
import app.novel.adapter.PagingAdapter
import app.novel.booklist.BookListView
import com.alibaba.android.arouter.launcher.ARouter
import com.junyue.basic.util.applyCoverOptions
import com.junyue.novel.modules.bookstore.bean.BookStoreClassifyData
import com.junyue.novel.modules.bookstore.bean.BookStoreClassifyMenu
import com.junyue.novel.modules.bookstore.bean.CategoryTag
import com.junyue.novel.modules.bookstore.bean.IndexBookStoreHeatTag
import com.junyue.novel.sharebean.SimpleNovelBean

class BookStoreClassifyPresenter(
    fragment: BookStoreClassifyFragment, private val gender: Int?
) : BasePresenter<BookStoreClassifyFragment>(
    fragment
), BookListView {

    private val categoryTagAdapter = CategoryTagAdapter(R.layout.item_book_heat_tag3)
    private val menuAdapter = ClassifyMenuAdapter(R.layout.item_book_classify_ranking)
    /**
     * Index of the menu item drawn as selected. Both scrolling and menu clicks write it.
     */
    private var selectedPosition = 0
    private val rankingAdapter = RankingMenuAdapter(R.layout.item_book_classify_ranking2)
    private val heatTagAdapter = HeatTagAdapter(R.layout.item_book_heat_tag3)
    private val heatTagInnerAdapter = HeatTagInnerAdapter(R.layout.item_book_heat_tag_inner)
    private val pager = PagingAdapter()
    /**
     * Next page to request. A refresh resets it to 1, and it advances only after a full page of 20
     * arrives.
     */
    private var page = 1
    /**
     * Null until showClassify takes the first ranking menu's order. fetchData requires it to be
     * set.
     */
    private var rankingOrder: String? = null
    private val tabs = ArrayList<ViewGroup>()  //存储导航栏选项
    /**
     * Uses the same indexes as tabs: 0 is the category section, 1 the heat section and 2 the
     * ranking section.
     */
    private val sections = ArrayList<ViewGroup>()
    private var followScroll = true //为 false 时滚动不更新菜单选中项
    override fun setUpAdapters() {
        initTabs()
        view.run {
            menuView.adapter = menuAdapter
            categoryView.adapter = categoryTagAdapter
            rankingView.adapter = rankingAdapter
            heatTagView.adapter = heatTagAdapter
            heatTagInnerView.adapter = heatTagInnerAdapter
            categoryStatusView.setRetryOnClickListener { retry() }
            pagerView.adapter = pager
            // Retrying from the load-more status view refreshes from page 1 rather than continuing
            // the current page.
            loadMoreStatusView.setRetryOnClickListener { fetchData(true) }
            pager.setOnLoadMore { fetchData(false) }
        }
        bindClick(R.id.tv_category_tag_more, EmptyClickListener)
    }
    fun getSections(): List<ViewGroup> {
        return sections
    }
    /**
     * Each tab keeps its index as its tag, so one listener shape can find the matching section.
     * selectTab(0) starts with the first tab selected.
     */
    private fun initTabs() {
        bindScrollListener()
        tabs.add(view.categoryTab)
        tabs.add(view.heatTab)
        tabs.add(view.rankingTab)
        sections.add(view.categorySection)
        sections.add(view.heatSection)
        sections.add(view.rankingSection)
        tabs.forEachIndexed { index, viewGroup ->
            viewGroup.tag = index
            viewGroup.setOnClickListener { selectTab(it.tag as Int) }
        }
        selectTab(0)
    }
    private fun bindScrollListener() {
        view.scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                val scrollRect = Rect()
                v!!.getHitRect(scrollRect)
                var scrollDown = false
                var position = 0
                if (scrollY > oldScrollY) {
                    Log.i("onScrollChange", "Scroll DOWN")
                    scrollDown = true
                }
                if (scrollY < oldScrollY) {
                    Log.i(logTag(), "Scroll UP")
                    scrollDown = false
                }
                // Scrolling down, every visible section overwrites the selection, so the last
                // visible one wins. Otherwise, scrolling up or with no vertical change, the first
                // visible section wins and the loop stops. For example, with heat and ranking both
                // visible, down selects 2 and up selects 1.
                run breaking@{
                    getSections().forEach { section ->
                        Log.i("onScrollChange", "${position}可见")
                        if (scrollDown) {
                            if (section.getLocalVisibleRect(scrollRect)) {
                                updateSelection(position)
                            }
                        } else {
                            if (section.getLocalVisibleRect(scrollRect)) {
                                updateSelection(position)
                                return@breaking
                            }
                        }
                        // position counts sections in list order, so it matches the menu item
                        // indexes.
                        position++
                    }
                }
            }
        })
    }
    /**
     * Does nothing while followScroll is false. Otherwise it redraws the whole menu list so the
     * selected state moves to the new item.
     */
    private fun updateSelection(position: Int) {
        if (followScroll) {
            selectedPosition = position
            menuAdapter.notifyDataSetChanged()
        }
    }
    /**
     * Only the tab at position is marked selected, and the scroll view jumps so that section's top
     * sits at the top. updateSelection is switched off until the loop ends.
     */
    private fun selectTab(position: Int) {
        followScroll = false
        tabs.forEachIndexed { index, viewGroup ->
            viewGroup.isSelected = index == position
            Log.d("isSelected--", viewGroup.isSelected.toString())
            if (viewGroup.isSelected) {
                view.scrollView.scrollTo(0, sections[index].top)
            }
        }
        followScroll = true
    }
    /**
     * Asks again for classify data, whose answer arrives in showClassify. A null gender falls back
     * to 1, as in the novel request and the ranking route.
     */
    override fun retry() {
        view.bookListApi.getClassify(gender ?: 1)
    }
    /**
     * rankingOrder must already be set, or the !! below throws. A refresh starts again from page 1
     * with an empty pager.
     */
    private fun fetchData(refresh: Boolean) {
        if (refresh) {
            view.loadMoreStatusView.reset()
            page = 1
            pager.run {
                loadMoreState.reset()
                clearItems()
            }
        }
        view.bookListApi.getNovelsByOrder(gender ?: 1, rankingOrder!!, page, 20)
    }
    /**
     * A null list means the request failed. The error shows on the full status view when nothing
     * is loaded yet, and on the load-more footer otherwise.
     */
    override fun showNovels(novels: List<SimpleNovelBean>?, refresh: Boolean) {
        if (novels != null) {
            view.loadMoreStatusView.hideStatus()
            pager.addAll(novels)
            // Fewer than 20 items ends paging. For example, 7 items onto an empty pager shows the
            // end state on the status view, while 7 more after earlier pages marks the pager as
            // having no more.
            if (novels.isNullOrEmpty() || novels.size < 20) {
                if (pager.isEmpty()) {
                    view.loadMoreStatusView.showEnd()
                } else {
                    pager.loadMoreState.setNoMore()
                }
            } else {
                // A full page of 20 moves page on, say from 1 to 2, so the next load-more asks for
                // the following page.
                page++
                pager.loadMoreState.setHasMore()
            }
        } else {
            if (pager.isEmpty()) {
                view.loadMoreStatusView.showError()
            } else {
                pager.loadMoreState.setError()
            }
        }
    }

    /**
     * The three fixed menu items are set before the data check, so the menu appears even when the
     * data fails. For these items, order is simply the title.
     */
    override fun showClassify(data: BookStoreClassifyData?) {
        val menus = ArrayList<BookStoreClassifyMenu>()
        menus.add(BookStoreClassifyMenu().apply {
            title = "全部"
            order = title
        })
        menus.add(BookStoreClassifyMenu().apply {
            title = "主题"
            order = title
        })
        menus.add(BookStoreClassifyMenu().apply {
            title = "榜单"
            order = title
        })
        menuAdapter.setItems(menus)
        if (data != null && data.hasContent()) {
            view.categoryStatusView.showContent()
            if(data.categoryTags.size > 6){
                categoryTagAdapter.setItems(data.categoryTags)
            }else{
                categoryTagAdapter.setItems(data.categoryTags)
            }
            rankingAdapter.setItems(data.rankingMenus)
            heatTagAdapter.setItems(data.bookTags)
            // The inner heat list shows at most the first two tags. take returns fewer when the
            // list is shorter.
            heatTagInnerAdapter.setItems(data.bookTags.take(2))
            // The ranking order is chosen only once. Later calls, such as after retry, keep the
            // earlier order.
            if (rankingOrder == null) {
                rankingOrder =
                    ListUtils.getOrNull<BookStoreClassifyMenu>(data.rankingMenus, 0)?.order
            }
            // With no ranking menus the order stays null and no fetch starts, since fetchData
            // would throw on it.
            if (rankingOrder == null) return
            fetchData(true)
        } else {
            view.categoryStatusView.showError()
        }
    }
    /**
     * Item positions line up with the tab and section indexes. A click marks the item selected and
     * scrolls to the matching section.
     */
    private inner class ClassifyMenuAdapter(private val layoutRes: Int) :
        BaseItemAdapter<BookStoreClassifyMenu>() {
        override fun onBind(holder: ItemViewHolder, position: Int, item: BookStoreClassifyMenu) {
            holder.setText(R.id.tv_name, item.title)
            holder.setSelected(R.id.tv_name, selectedPosition == position)
            holder.setOnClickListener(R.id.tv_name) {
                selectedPosition = position
                notifyDataSetChanged()
                selectTab(position)
            }
        }
        override fun getItemLayout(position: Int) = layoutRes
    }
    /**
     * A click opens the ranking list screen with this menu's order and title plus the gender,
     * which defaults to 1.
     */
    private inner class RankingMenuAdapter(private val layoutRes: Int) :
        BaseItemAdapter<BookStoreClassifyMenu>() {
        override fun onBind(holder: ItemViewHolder, position: Int, item: BookStoreClassifyMenu) {
            holder.setText(R.id.tv_name, item.title)

            holder.setOnClickListener(R.id.tv_name) {
                ARouter.getInstance().build("/bookstore/book_ranking_list")
                    .withString("order", item.order)
                    .withString("title", item.title)
                    .withInt("gender", gender ?: 1)
                    .navigation(context)
            }
        }
        override fun getItemLayout(position: Int) = layoutRes
    }

    /**
     * A click passes the whole tag as a Parcelable to the category screen.
     */
    private inner class CategoryTagAdapter(private val layoutRes: Int) :
        BaseItemAdapter<CategoryTag>() {
        override fun onBind(holder: ItemViewHolder, position: Int, item: CategoryTag) {
            holder.setImage(R.id.iv_cover, item.cover) { applyCoverOptions(context) }
            holder.setText(R.id.tv_name, item.name)
            holder.setOnClickListener {
                ARouter.getInstance().build("/bookstore/book_category")
                    .withParcelable("category", item)
                    .navigation(context)
            }
        }
        override fun getItemLayout(position: Int) = layoutRes
    }

    /**
     * Does nothing. It is bound to the category "more" view, so taps on it run no action.
     */
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View) {

        }
    }

    /**
     * Shows the tag's cover and title. A click opens the tag book list with the tag's id and
     * title.
     */
    private inner class HeatTagAdapter(private val layoutRes: Int) :
        BaseItemAdapter<IndexBookStoreHeatTag>() {
        override fun onBind(holder: ItemViewHolder, position: Int, item: IndexBookStoreHeatTag) {
            holder.setImage(R.id.iv_cover, item.cover) { applyCoverOptions(context) }
            holder.setText(R.id.tv_name, item.title)
            holder.setOnClickListener {
                ARouter.getInstance().build("/bookstore/tag_book_list")
                    .withString("title", item.title)
                    .withInt("tag_id", item.id)
                    .navigation(context)
            }
        }
        override fun getItemLayout(position: Int) = layoutRes
    }

    /**
     * Uses the same route as HeatTagAdapter, but shows the tag's inner cover and no title text.
     */
    private inner class HeatTagInnerAdapter(private val layoutRes: Int) :
        BaseItemAdapter<IndexBookStoreHeatTag>() {
        override fun onBind(holder: ItemViewHolder, position: Int, item: IndexBookStoreHeatTag) {
            holder.setImage(R.id.iv_cover, item.innerCover) { applyCoverOptions(context) }
            holder.setOnClickListener {
                ARouter.getInstance().build("/bookstore/tag_book_list")
                    .withString("title", item.title)
                    .withInt("tag_id", item.id)
                    .navigation(context)
            }
        }
        override fun getItemLayout(position: Int) = layoutRes
    }
}
