package com.lanvatro.sky.ui.login

/** What the login form edits (two-way bound to its fields). */
data class LoginUser(
    var userName: String,
    var password: String,
    var rememberMe: Boolean = false
)
