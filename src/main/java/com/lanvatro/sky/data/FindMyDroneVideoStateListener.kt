/*
 * A single-method callback for each find-my-drone video state, so a lambda can implement it.
 */
package com.lanvatro.sky.data

fun interface FindMyDroneVideoStateListener {
    fun onNewState(state: FindMyDroneVideoState)

}
