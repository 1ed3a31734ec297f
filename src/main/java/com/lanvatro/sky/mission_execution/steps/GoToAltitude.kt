/*
 * A mission step that asks the height updater to reach the target height, with or without DTM as
 * given. It reports success to the execution listener once the updater says the height is reached.
 */
package com.lanvatro.sky.mission_execution.steps

import com.lanvatro.sky.mission_execution.executor.HeightUpdaterV2

import timber.log.Timber

class GoToAltitude(
    var heightUpdater: HeightUpdaterV2,
    var heightTarget: Float,
    var useDTM: Boolean
) : MissionStep() {

    override fun onExecuting() {
        Timber.d("execute()")
        heightUpdater.goToHeight(heightTarget, useDTM, object : HeightUpdaterV2.UpdateReachingHeightListener {
            override fun onReachedHeight(height: Float) {
                executionListener?.onMissionExecutedSuccessfully()
            }
        })
    }

    override fun toString(): String = "GoToAltitude{" +
            "heightTarget=" + heightTarget +
            '}'
}
