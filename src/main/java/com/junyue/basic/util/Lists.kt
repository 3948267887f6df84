package com.junyue.basic.util

/**
 * The item at index, or null when the list is null or index is out of its range.
 */
fun <T> List<T>?.getItem(index: Int): T? = this?.getOrNull(index)
