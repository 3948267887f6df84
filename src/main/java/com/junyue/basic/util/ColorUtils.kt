/*
 * Colour helper; for example, color 0x336699 with alpha 128 gives the ARGB bits 0x80336699.
 */
package com.junyue.basic.util

object ColorUtils {
    /**
     * The color with its alpha replaced by alpha, from 0 (clear) to 255 (opaque).
     */
    fun withAlpha(color: Int, alpha: Int) = (color and 0xFFFFFF) or (alpha shl 24)
}
