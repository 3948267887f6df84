/*
 * A handle to work that can be stopped, and asked whether it was stopped.
 */
package com.junyue.basic.util

interface Cancelable {
    fun cancel()

    fun isCancelled(): Boolean
}
