package com.lanvatro.sky.data

/**
 * Used to inject localized text.
 */
var translator: Translator = object : Translator {
    override fun translate(key: String, vararg args: Any): String {
        // Fallback returns the key unchanged and ignores args until a translator is assigned.
        return key
    }
}


/**
 * Global method to get translation.
 */
fun translate(key: String, vararg args: Any): String {
    // Args are re-spread so the translator sees them as separate values, not one array.
    return translator.translate(key, *args)
}
