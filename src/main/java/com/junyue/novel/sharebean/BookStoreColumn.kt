/*
 * The home list's columns for each gender, read from a bundled JSON map keyed by the gender
 * written as text.
 */
package com.junyue.novel.sharebean

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.junyue.novel.NovelApplication
import com.junyue.novel.R

/**
 * A column of the book store's home list.
 */
class BookStoreColumn(private val title: String?) {
    fun getTitle() = title

    companion object {
        /**
         * The gender's columns, from raw default_bookstore_column_config.
         */
        @JvmStatic
        fun getColumns(gender: Int): List<BookStoreColumn> {
            // Reopens and parses the whole raw file on every call, and needs
            // NovelApplication.instance to be set already.
            val config: Map<String, List<BookStoreColumn>> = NovelApplication.instance.resources
                .openRawResource(R.raw.default_bookstore_column_config).reader()
                .use { Gson().fromJson(it, object : TypeToken<Map<String, List<BookStoreColumn>>>() {}.type) }
            // For example, gender 2 looks up the key "2", and a missing key gives an empty list.
            return config[gender.toString()].orEmpty()
        }
    }
}
