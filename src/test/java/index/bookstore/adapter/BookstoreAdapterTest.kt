/*
 * Robolectric tests for the bookstore home list: each test launches the host screen for a gender
 * and reads rows by adapter position. The data-driven tests start the stub server and fetch the
 * same index the screen loads, so expectations come from that data rather than fixed strings. Each
 * check waits on the main looper until the rows show the expected data, then asserts on texts,
 * banner counts, rotation of the recommendation row and the routes that taps start. The server
 * field links each test to the teardown that stops it.
 */
package index.bookstore.adapter

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import bookstore.stub.BookstoreServer
import com.junyue.novel.Host
import com.junyue.novel.R
import com.junyue.novel.find
import com.junyue.novel.modules.index.bean.BookstoreBean
import com.junyue.novel.sharebean.SimpleNovelBean
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class BookstoreAdapterTest {
    /**
     * Only tests that start the server set this, so in the placeholder test stopServer does
     * nothing.
     */
    private var server: BookstoreServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun home(gender: Int = 1) = Host.launch(gender).findViewById<RecyclerView>(R.id.rv_bookstore)!!

    /**
     * Gives null until the row at that position is bound, so callers wait inside idleUntil before
     * using !!.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)?.itemView

    private fun names(books: List<SimpleNovelBean>?) = books!!.map { it.getBookName()!! }

    /**
     * Expected ranking label, e.g. index 0 for book "A" by "B" gives "1.A B".
     */
    private fun rank(books: List<SimpleNovelBean>, index: Int) = "${index + 1}.${books[index].getBookName()} ${books[index].getAuthor()}"

    @Test
    fun launcherShowsPlaceholderRowsWhileThereIsNoData() {
        // No server runs here, so the counts below come from rows built without data.
        val home = home()
        Host.idleUntil { home.childCount == 11 }
        val newBooks = home.row(4)!!.find<RecyclerView>(R.id.rv_new)
        assertEquals(8, newBooks.childCount)
        assertFalse(newBooks.getChildAt(0).isClickable)
        assertEquals(5, home.row(8)!!.find<RecyclerView>(R.id.rv_final).childCount)
        assertEquals(listOf("新书抢鲜", "更多"), Host.texts(home.row(3)))
    }

    @Test
    fun everyRowShowsTheGendersBooks() {
        server = Host.startServer()
        // Expected texts are derived from this fetch of the same gender-2 index the screen shows.
        val bean = Host.fetch<BookstoreBean>("bookstore/index?gender=2")
        val books = bean.recommendsNovel!!
        val finals = bean.classicNovel!!
        // Keys are adapter positions; row 2 holds the top three ranked lines, the first book's
        // score and the remaining names; row 8 formats the first finished book and lists the rest
        // by name.
        val expected = mapOf(
            2 to listOf(rank(books, 0), rank(books, 1), rank(books, 2), "${books[0].getScore()}分") + names(books.drop(3)),
            3 to listOf("新书上架"),
            4 to names(bean.newNovel),
            5 to listOf("人气热读"),
            6 to names(bean.heatNovel),
            7 to listOf("完结佳作"),
            8 to listOf("《${finals[0].getBookName()}》 | ${finals[0].getAuthor()}") + names(finals.drop(1)),
            9 to listOf("女频力荐")
        )
        val home = home(2)
        // containsAll tolerates extra texts and any order within a row.
        Host.idleUntil { expected.all { (position, texts) -> Host.texts(home.row(position)).containsAll(texts) } }
        assertEquals(bean.banners!!.size, (home.row(0) as Banner<*, *>).realCount)
        assertEquals(books.size, home.row(10)!!.find<Banner<*, *>>(R.id.banner).realCount)
    }

    @Test
    fun recommendRotatesEveryFiveSecondsAndKeepsItsSelectionInRange() {
        server = Host.startServer()
        val books = Host.fetch<BookstoreBean>("bookstore/index?gender=1").recommendsNovel!!
        val home = home()
        val row = { home.row(2)!! }
        // The pair of the first cover's tag and the score text identifies which book is currently
        // selected.
        val selected = { row().find<View>(R.id.iv_cover1).tag to row().find<TextView>(R.id.tv_score1).text.toString() }
        // Advances the main looper's clock by five seconds, the rotation period under test.
        val rotate = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) }
        Host.idleUntil { selected().first == books[0] }
        rotate()
        // One rotation moves the selection from index 0 to index 1.
        assertEquals(books[1] to "${books[1].getScore()}分", selected())
        assertEquals(Color.WHITE, row().find<AppCompatTextView>(R.id.tv_book2).supportCompoundDrawablesTintList!!.defaultColor)
        // A second rotation moves the selection to index 2, which the two-book list below no
        // longer has.
        rotate()
        (home.adapter as BookstoreAdapter).bookstore = BookstoreBean(recommendsNovel = books.take(2))
        Host.idleUntil { row().find<View>(R.id.rv_recommend).visibility == View.GONE }
        // With the selection at 2 and only two books, the row is expected to show books[1], the
        // last one, not wrap to books[0].
        assertEquals(books[1] to "${books[1].getScore()}分", selected())
        (home.adapter as BookstoreAdapter).bookstore = BookstoreBean(recommendsNovel = books.take(1))
        rotate()
        // With one book, rotating keeps books[0].
        assertEquals(books[0] to "${books[0].getScore()}分", selected())
        assertEquals(View.INVISIBLE, row().find<View>(R.id.tv_book2).visibility)
    }

    @Test
    fun tappingABookOrMoreRoutesWithItsExtras() {
        server = Host.startServer()
        val bean = Host.fetch<BookstoreBean>("bookstore/index?gender=1")
        val home = home()
        // Both rows must be bound before the views below are clicked.
        Host.idleUntil { Host.texts(home.row(8)).isNotEmpty() && home.row(10)?.findViewById<View>(R.id.cl_recommend) != null }
        val recommend = home.row(2)!!
        // Its expected book is the view's own tag, so the extras must match whatever the page
        // shows.
        val page = home.row(10)!!.find<View>(R.id.cl_recommend)
        listOf(
            home.row(4)!!.find<RecyclerView>(R.id.rv_new).getChildAt(0) to bean.newNovel!![0],
            recommend.find<View>(R.id.iv_cover1) to bean.recommendsNovel!![0],
            recommend.find<View>(R.id.tv_book2) to bean.recommendsNovel!![1],
            page to page.tag
        ).forEach { (view, book) ->
            val intent = Host.started("/bookstore/book_detail") { view.performClick() }
            // 0 is the fallback when book_id is absent.
            assertEquals((book as SimpleNovelBean).getBookId(), intent.getLongExtra("book_id", 0))
            assertEquals(book, intent.getParcelableExtra("book_detail"))
        }
        val more = Host.started("/bookstore/book_by_order_list") { home.row(5)!!.find<View>(R.id.tv_more).performClick() }
        // The -1 fallbacks tell a missing extra from a real value; gender 1 is the launched
        // gender.
        assertEquals(2 to 1, more.getIntExtra("index", -1) to more.getIntExtra("gender", -1))
    }
}
