/*
 * Wraps a value to be taken once: the first getContentIfNotHandled returns it, and later calls
 * return null.
 */
package com.solrito.commentsoldkit.utils

class Event<out T>(private val content: T) {
    private var hasBeenHandled = false

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }
}
