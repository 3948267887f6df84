/*
 * Implements BookListApi for the book store with only two working calls. Each is a requestJson GET
 * whose parsed reply, or null on failure, goes to the given BookListView, and every other call
 * throws. Calls return at once and answers arrive later on the main thread.
 */
package app.novel.booklist

import android.content.Context
import app.novel.net.requestJson
import com.google.gson.reflect.TypeToken
import com.junyue.novel.modules.bookstore.bean.BookStoreClassifyData
import com.junyue.novel.sharebean.SimpleNovelBean
import java.net.URLEncoder

/**
 * The book store's book lists, from its server: getClassify(gender) loads the classify data, and
 * getNovelsByOrder(gender, order, page, pageSize) a page of the gender's books ranked by order.
 * The other calls are not part of this app.
 */
class BookStoreBookListApi(private val context: Context, private val view: BookListView) : BookListApi {

    override fun getClassify(gender: Int) =
        context.requestJson<BookStoreClassifyData>("bookstore/classify?gender=$gender", BookStoreClassifyData::class.java) {
            view.showClassify(it)
        }

    /**
     * order is URL-encoded so that any characters in it survive in the query; gender, page and
     * pageSize go in as plain numbers.
     */
    override fun getNovelsByOrder(gender: Int, order: String, page: Int, pageSize: Int) =
        context.requestJson<List<SimpleNovelBean>>(
            "bookstore/books?gender=$gender&order=${URLEncoder.encode(order, "UTF-8")}&page=$page&pageSize=$pageSize",
            object : TypeToken<List<SimpleNovelBean>>() {}.type
        ) {
            // Only page 1 counts as a refresh; for example, page 3 passes refresh false.
            view.showNovels(it, page == 1)
        }

    /**
     * This call and every one below it throw UnsupportedOperationException.
     */
    override fun getBookListFromTagId(tagId: Int, page: Int, callback: ((List<SimpleNovelBean>, Boolean) -> Unit)?) = unsupported()
    override fun saveBookListEntry(id: Long, bookListId: Int?, name: String?, isNew: Boolean) = unsupported()
    override fun removeBookList(id: Int?) = unsupported()
    override fun setBookListName(name: String, bookListId: Int) = unsupported()
    override fun setBookListTime(name: String, time: Long) = unsupported()
    override fun deleteBookList(id: Int) = unsupported()
    override fun moveBookListItem(fromPosition: Int, toPosition: Int) = unsupported()
    override fun findBookListByName(name: String) = unsupported()
    override fun refreshBookList(id: Int) = unsupported()
    override fun clearBookLists() = unsupported()

    /**
     * Returning Nothing lets this one helper serve every override's return type.
     */
    private fun unsupported(): Nothing = throw UnsupportedOperationException()
}
