/*
 * Names the app stores and installers this app tells apart, each paired with its Android package
 * name.
 */
package com.lanvatro.sky.utils

/** The store or installer app that installed this app. */
enum class Installer(val packageName: String) {
    GOOGLE_PLAY("com.android.vending"),
    AMAZON("com.amazon.venezia"),
    PACKAGE_INSTALLER("com.google.android.packageinstaller"),
    SKY_PLUS("com.lanvatro.skyplus"),
    UNKNOWN("")
}
