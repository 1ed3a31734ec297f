/*
 * Callbacks from the login screen to its host activity.
 */
package com.lanvatro.sky.ui.login

interface LoginFragmentListener {
    fun showTerms()
    fun showPrivacy()
    fun onLoggedInSuccessfully()
}
