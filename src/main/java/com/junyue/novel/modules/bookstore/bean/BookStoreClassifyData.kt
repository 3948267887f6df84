/*
 * Data classes for the classify screen; only CategoryTag is Parcelable, and it is written and read
 * field by field.
 */
package com.junyue.novel.modules.bookstore.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The classify screen's data: category tags, ranking menus and book (heat) tags.
 */
data class BookStoreClassifyData(
    val categoryTags: List<CategoryTag> = emptyList(),
    val rankingMenus: List<BookStoreClassifyMenu> = emptyList(),
    val bookTags: List<IndexBookStoreHeatTag> = emptyList()
) {
    /**
     * True when any of the three lists has items; all three empty means there is nothing to show.
     */
    fun hasContent() = categoryTags.isNotEmpty() || rankingMenus.isNotEmpty() || bookTags.isNotEmpty()
}

data class BookStoreClassifyMenu(var title: String? = null, var order: String? = null)

data class IndexBookStoreHeatTag(
    val id: Int = 0,
    val title: String? = null,
    val cover: String? = null,
    val innerCover: String? = null
)

data class CategoryTag(val name: String? = null, val cover: String? = null) : Parcelable {
    override fun describeContents() = 0

    /**
     * This order must match createFromParcel: name first, then cover.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(cover)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryTag> {
            override fun createFromParcel(source: Parcel) = CategoryTag(source.readString(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<CategoryTag>(size)
        }
    }
}
