package app.novel.booklist

import com.junyue.novel.modules.bookstore.bean.BookStoreClassifyData
import com.junyue.novel.sharebean.SimpleNovelBean

interface BookListView {
    /**
     * data is null when it could not be loaded.
     */
    fun showClassify(data: BookStoreClassifyData?)

    /**
     * A page that arrived comes with refresh true; a failed request as (null, false).
     */
    fun showNovels(novels: List<SimpleNovelBean>?, refresh: Boolean)
}
