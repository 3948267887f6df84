/*
 * Wires up the classify screen. The lazily made presenter sets up the lists and starts loading
 * once the view exists, and the API reports each load back to that same presenter. The view
 * getters look their view up again on every access, so they work only while the fragment's view
 * exists.
 */
package app.bookstore.classify

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.novel.R
import app.novel.booklist.BookListApi
import app.novel.booklist.BookStoreBookListApi
import com.junyue.basic.widget.StatusLayout

/**
 * The book store's classify screen: categories, heat tags and rankings, with the first ranking's
 * books below. Its gender comes from the "gender" argument.
 */
class BookStoreClassifyFragment : Fragment(R.layout.fragment_book_store_classify) {
    /**
     * arguments?.getInt yields null only when the fragment has no arguments, and newInstance
     * always sets them.
     */
    private val presenter by lazy { BookStoreClassifyPresenter(this, arguments?.getInt("gender")) }
    /**
     * The results of its requests go to the presenter, which is passed here as the BookListView.
     */
    val bookListApi: BookListApi by lazy { BookStoreBookListApi(requireContext(), presenter) }

    val menuView: RecyclerView get() = find(R.id.rv_menu)
    val categoryView: RecyclerView get() = find(R.id.rv_category)
    val rankingView: RecyclerView get() = find(R.id.rv_ranking)
    val heatTagView: RecyclerView get() = find(R.id.rv_heat_tag)
    val heatTagInnerView: RecyclerView get() = find(R.id.rv_heat_tag_inner)
    val pagerView: RecyclerView get() = find(R.id.rv_pager)
    val categoryStatusView: StatusLayout get() = find(R.id.status_category)
    val loadMoreStatusView: StatusLayout get() = find(R.id.status_load_more)
    val categoryTab: ViewGroup get() = find(R.id.tab_category)
    val heatTab: ViewGroup get() = find(R.id.tab_heat)
    val rankingTab: ViewGroup get() = find(R.id.tab_ranking)
    val categorySection: ViewGroup get() = find(R.id.section_category)
    val heatSection: ViewGroup get() = find(R.id.section_heat)
    val rankingSection: ViewGroup get() = find(R.id.section_ranking)
    val scrollView: NestedScrollView get() = find(R.id.scroll_view)

    /**
     * Throws when the fragment has no view or the layout lacks the id.
     */
    private fun <T : View> find(id: Int): T = requireView().findViewById<T>(id)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Adapters go in first so that the data retry loads has lists to show in.
        presenter.setUpAdapters()
        presenter.retry()
    }

    companion object {
        fun newInstance(gender: Int) = BookStoreClassifyFragment().apply { arguments = bundleOf("gender" to gender) }
    }
}
