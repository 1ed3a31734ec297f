/*
 * Checks an email address by rejecting empty text and then requiring Android's EMAIL_ADDRESS
 * pattern to match the entire string.
 */
package com.lanvatro.sky.utils

import android.text.TextUtils
import android.util.Patterns

object ValidationUtils {
    @JvmStatic
    fun isValidEmail(target: String): Boolean {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
