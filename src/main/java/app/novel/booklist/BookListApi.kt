/*
 * Declares the book list operations, from paged novel lookups to saving, renaming, reordering and
 * clearing lists; only the tag lookup takes a callback, and the rest return Unit, so the call
 * itself hands nothing back.
 */
package app.novel.booklist

import com.junyue.novel.sharebean.SimpleNovelBean

interface BookListApi {
    /**
     * The callback defaults to null, so callers may leave it out; when given, it receives a list
     * of SimpleNovelBean and a Boolean.
     */
    fun getBookListFromTagId(tagId: Int, page: Int, callback: ((List<SimpleNovelBean>, Boolean) -> Unit)? = null)
    fun getNovelsByOrder(gender: Int, order: String, page: Int, pageSize: Int)
    fun saveBookListEntry(id: Long, bookListId: Int?, name: String?, isNew: Boolean)
    fun removeBookList(id: Int?)
    fun setBookListName(name: String, bookListId: Int)
    fun setBookListTime(name: String, time: Long)
    fun deleteBookList(id: Int)
    fun moveBookListItem(fromPosition: Int, toPosition: Int)
    fun findBookListByName(name: String)
    fun getClassify(gender: Int)
    fun refreshBookList(id: Int)
    fun clearBookLists()
}
