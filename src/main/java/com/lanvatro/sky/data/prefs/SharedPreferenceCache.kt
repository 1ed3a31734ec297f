/*
 * Wraps one private preferences file; apply makes a write visible to getValue at once and saves it
 * to disk asynchronously.
 */
package com.lanvatro.sky.data.prefs

import android.content.Context

/** String values kept by key in the SharedPreferences file [name]. */
class SharedPreferenceCache(name: String, context: Context) {
    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getValue(key: String): String? = preferences.getString(key, null)

    fun setKeyValue(key: String, value: String?) {
        // A null value removes the key.
        preferences.edit().putString(key, value).apply()
    }
}
