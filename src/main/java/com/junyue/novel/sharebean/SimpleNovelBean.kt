/*
 * Book summary carried between screens as a Parcelable; its fields are private and read through
 * getters.
 */
package com.junyue.novel.sharebean

import android.os.Parcel
import android.os.Parcelable

data class SimpleNovelBean(
    private val bookId: Long = 0,
    private val bookName: String? = null,
    private val author: String? = null,
    private val category: String? = null,
    private val intro: String? = null,
    private val cover: String? = null,
    private val score: Float = 0f
) : Parcelable {
    fun getBookId() = bookId
    fun getBookName() = bookName
    fun getAuthor() = author
    fun getCategory() = category
    fun getIntro() = intro
    fun getCover() = cover
    fun getScore() = score

    override fun describeContents() = 0

    /**
     * The write order of id, name, author, category, intro, cover and score must match the read
     * order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(bookId)
        dest.writeString(bookName)
        dest.writeString(author)
        dest.writeString(category)
        dest.writeString(intro)
        dest.writeString(cover)
        dest.writeFloat(score)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SimpleNovelBean> {
            // Reads in exactly the write order; the five strings are told apart only by their
            // position.
            override fun createFromParcel(source: Parcel) = SimpleNovelBean(
                source.readLong(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readFloat()
            )

            override fun newArray(size: Int) = arrayOfNulls<SimpleNovelBean>(size)
        }
    }
}
