/*
 * Robolectric tests of the classify screen. Each test launches the real launcher Activity,
 * switches to the classify tab and waits on the texts shown, using Host. They run against a local
 * BookstoreServer on the app's configured port that each test starts and stops. Failures are
 * caused by having no server running, or by stopping it part of the way through.
 */
package app.bookstore.classify

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import bookstore.stub.BookstoreServer
import com.junyue.novel.Host
import com.junyue.novel.Host.texts
import com.junyue.novel.R
import com.junyue.novel.modules.bookstore.bean.BookStoreClassifyData
import com.junyue.novel.modules.bookstore.bean.CategoryTag
import com.junyue.novel.sharebean.SimpleNovelBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookStoreClassifyPresenterTest {
    private var server: BookstoreServer? = null
    /**
     * The texts the app shows for status_error and status_end, compared against what the views
     * display.
     */
    private val error = "加载失败，点击重试"
    private val end = "没有更多了"

    @After
    fun stopServer() {
        server?.stop()
    }

    /** The classify screen, opened from the launcher Activity's tab. */
    private fun classify(gender: Int = 1): BookStoreClassifyFragment {
        // The tab click matters: the fragment lives in fl_classify, which stays hidden until then,
        // and Host.texts skips hidden views.
        val activity = Host.launch(gender) as FragmentActivity
        activity.findViewById<View>(R.id.tab_classify)!!.performClick()
        return activity.supportFragmentManager.findFragmentById(R.id.fl_classify) as BookStoreClassifyFragment
    }

    /**
     * Ready once the book list's last text is the end footer, which means every page has loaded.
     */
    private fun loaded(gender: Int = 1): BookStoreClassifyFragment = classify(gender).also { f ->
        Host.idleUntil { texts(f.pagerView).lastOrNull() == end }
    }

    @Test
    fun showsTheClassifyDataAndTheFirstRankingsBooks() {
        server = Host.startServer()
        val data = Host.fetch<BookStoreClassifyData>("bookstore/classify?gender=2")
        // Fetched straight from the server to give the expected values, using the same request the
        // screen makes for its first page.
        val books = Host.fetch<List<SimpleNovelBean>>("bookstore/books?gender=2&order=${data.rankingMenus[0].order}&page=1&pageSize=20")
        val f = loaded(2)
        assertEquals(listOf("全部", "主题", "榜单"), texts(f.menuView))
        assertEquals(data.categoryTags.map { it.name }, texts(f.categoryView))
        assertEquals(data.rankingMenus.map { it.title }, texts(f.rankingView))
        assertEquals(data.bookTags.map { it.title }, texts(f.heatTagView))
        // The inner heat-tag list shows two items.
        assertEquals(2, f.heatTagInnerView.childCount)
        // Each book shows its name and then its author, and the end footer closes the list.
        assertEquals(books.flatMap { listOf(it.getBookName(), it.getAuthor()) } + end, texts(f.pagerView))
    }

    @Test
    fun pagesTwentyBooksAtATimeUntilTheEndAndRetriesAFailedPage() {
        // 45 books load in pages of 20, 20 and 5.
        val catalogue = Host.catalogue(45)
        val f = classify()
        // With no server yet, the classify load fails and its status line shows the error.
        Host.idleUntil { texts(f.categoryStatusView) == listOf(error) }
        val pager = f.pagerView.adapter!!
        // No page can come before the stand-in starts, and it stops as soon as the first page has
        // come, so the second page fails.
        pager.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (pager.itemCount == 20) server?.stop()
            }
        })
        server = Host.startServer(catalogue)
        // Tapping the status line runs its retry listener, which loads the classify data again.
        f.categoryStatusView.getChildAt(0).performClick()
        Host.idleUntil { texts(f.pagerView).lastOrNull() == error }
        // 20 books plus the error footer.
        assertEquals(21, pager.itemCount)
        server = Host.startServer(catalogue)
        // Position 20 is the error footer, and tapping it with the server back asks for the failed
        // page again.
        f.pagerView.findViewHolderForAdapterPosition(20)!!.itemView.performClick()
        Host.idleUntil { texts(f.pagerView).lastOrNull() == end }
        // Book n has score n, so the expected names run from book 45 down to book 1 with each
        // appearing once.
        assertEquals((45 downTo 1).map { "书$it" }, texts(f.pagerView).filter { it.startsWith("书") })
    }

    @Test
    fun classifyDataThatFailsOrHasNoContentShowsAnErrorAndRetryReloads() {
        val f = classify()
        Host.idleUntil { texts(f.categoryStatusView) == listOf(error) }
        server = Host.startServer()
        f.categoryStatusView.getChildAt(0).performClick()
        Host.idleUntil {  texts(f.pagerView).lastOrNull() == end }
        assertTrue(texts(f.categoryView).isNotEmpty())
        server?.stop()
        // A catalogue with no books and no ranking orders yields classify data with no content,
        // which must also show the error.
        server = Host.startServer(Host.catalogue(0, orders = ""))
        val empty = classify()
        Host.idleUntil { texts(empty.categoryStatusView) == listOf(error) }
        // The three menu rows show even when there is no data.
        assertEquals(listOf("全部", "主题", "榜单"), texts(empty.menuView))
    }

    @Test
    fun menuRowsAndTabsScrollToTheirBlockAndSelectTheirTab() {
        server = Host.startServer()
        val f = loaded()
        // Menu row 1 is the heat block: clicking it must scroll to heatSection and select heatTab.
        f.menuView.getChildAt(1).performClick()
        Host.idleUntil { f.menuView.getChildAt(1).isSelected }
        assertEquals(f.heatSection.top to true, f.scrollView.scrollY to f.heatTab.isSelected)
        f.rankingTab.performClick()
        assertEquals(f.rankingSection.top to true, f.scrollView.scrollY to f.rankingTab.isSelected)
        f.categoryTab.performClick()
        // The category tab scrolls back to the top and clears the ranking tab's selection.
        assertEquals(0 to false, f.scrollView.scrollY to f.rankingTab.isSelected)
    }

    @Test
    fun rankingsCategoriesAndHeatTagsRoute() {
        server = Host.startServer()
        val data = Host.fetch<BookStoreClassifyData>("bookstore/classify?gender=1")
        val f = loaded()
        // Clicking ranking row 1 must route to the ranking list with that menu's order and title
        // and the screen's gender.
        val ranking = Host.started("/bookstore/book_ranking_list") { f.rankingView.getChildAt(1).performClick() }
        assertEquals(
            listOf(data.rankingMenus[1].order, data.rankingMenus[1].title, 1),
            listOf(ranking.getStringExtra("order"), ranking.getStringExtra("title"), ranking.getIntExtra("gender", 0))
        )
        val category = Host.started("/bookstore/book_category") { f.categoryView.getChildAt(1).performClick() }
        // The category tag travels as a Parcelable and is compared by data-class equality.
        assertEquals(data.categoryTags[1], category.getParcelableExtra<CategoryTag>("category"))
        // Both the outer heat-tag list and the inner one must route to the tag book list with the
        // tag's title and id.
        val tags = listOf(f.heatTagView.getChildAt(2) to data.bookTags[2], f.heatTagInnerView.getChildAt(1) to data.bookTags[1])
        for ((view, tag) in tags) {
            val intent = Host.started("/bookstore/tag_book_list") { view.performClick() }
            assertEquals(tag.title to tag.id, intent.getStringExtra("title") to intent.getIntExtra("tag_id", 0))
        }
    }
}
