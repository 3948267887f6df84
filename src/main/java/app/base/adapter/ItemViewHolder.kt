/*
 * Lets app.base code use com.junyue.basic's ItemViewHolder under this package's name.
 */
package app.base.adapter

typealias ItemViewHolder = com.junyue.basic.adapter.ItemViewHolder
