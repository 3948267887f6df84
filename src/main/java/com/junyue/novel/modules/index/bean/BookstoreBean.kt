/*
 * The home list's payload: banner images plus four lists of books, each null when the reply has no
 * such list.
 */
package com.junyue.novel.modules.index.bean

import com.junyue.novel.sharebean.SimpleNovelBean

/**
 * The book store's home list.
 */
data class BookstoreBean(
    val banners: List<BookstoreBanner>? = null,
    val recommendsNovel: List<SimpleNovelBean>? = null,
    val newNovel: List<SimpleNovelBean>? = null,
    val heatNovel: List<SimpleNovelBean>? = null,
    val classicNovel: List<SimpleNovelBean>? = null
)

data class BookstoreBanner(val image: String? = null)
