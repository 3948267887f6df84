/*
 * What BookStoreBookListApi reports back to: classify data and pages of novels, delivered on the
 * main thread through requestJson's callbacks.
 */
package app.novel.booklist

import com.junyue.novel.modules.bookstore.bean.BookStoreClassifyData
import com.junyue.novel.sharebean.SimpleNovelBean

interface BookListView {
    /**
     * data is null when it could not be loaded.
     */
    fun showClassify(data: BookStoreClassifyData?)

    /**
     * novels is null when the page could not be loaded; refresh is true for the first page.
     */
    fun showNovels(novels: List<SimpleNovelBean>?, refresh: Boolean)
}
