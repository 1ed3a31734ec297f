/*
 * Single-method callback contract; implementers decide what happens when closeFragment is invoked.
 */
package com.lanvatro.sky.ui.login

interface TermsAndConditionListener {
    fun closeFragment()
}
