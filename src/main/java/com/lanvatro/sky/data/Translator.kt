package com.lanvatro.sky.data

/**
 * Used to inject localized text.
 */
interface Translator {
    /**
     * Receives a lookup key plus optional format arguments.
     */
    fun translate(key: String, vararg args: Any): String
}
