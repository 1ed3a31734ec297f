/*
 * Callback contract with one method for the pre-check back button click.
 */
package com.lanvatro.sky.ui.precheck

interface PreCheckFlightFragmentListener {

    fun onPreCheckBackButtonClick()
}
