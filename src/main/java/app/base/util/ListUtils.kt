/*
 * Wrapper over getItem that Java can call: null for a null list or an out-of-range index.
 */
package app.base.util

import com.junyue.basic.util.getItem

object ListUtils {
    fun <T> getOrNull(list: List<T>?, index: Int): T? = list.getItem(index)
}
