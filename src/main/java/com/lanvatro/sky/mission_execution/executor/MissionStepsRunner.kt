/*
 * Runs a fixed list of mission steps strictly in order. The first step is made active at
 * construction, and one shared execution listener is moved from step to step. play executes the
 * active step only if it is IDLE. Each success notifies runner listeners, then advances and
 * executes the next step, but only while playing. Errors are forwarded without advancing, and
 * pause or stop only clear the flag without halting a running step.
 */
package com.lanvatro.sky.mission_execution.executor

import com.lanvatro.sky.mission_execution.steps.MissionStep
import com.lanvatro.sky.mission_execution.steps.MissionStepError
import com.lanvatro.sky.mission_execution.steps.MissionStepState
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * An empty step list throws IndexOutOfBoundsException in init because of missionSteps[0].
 */
class MissionStepsRunner(val missionSteps: List<MissionStep>) : Playable {

    private val isPlaying = AtomicBoolean(false)
    var activeStep: MissionStep? = null
        private set
    private var currentStepIndex = -1
    /**
     * Only the active step holds this listener, so callbacks from earlier steps no longer reach
     * the runner.
     */
    private var activeStepListener: MissionStep.ExecutionListener? =
        object : MissionStep.ExecutionListener {
            override fun onMissionExecutedSuccessfully() {
                Timber.d("onMissionExecutedSuccessfully()")
                activeStep?.let {
                    this@MissionStepsRunner.listeners.forEach { listener -> listener.onStepExecuted(activeStep!!) }
                }
                runNextStep()
            }

            override fun onError(error: MissionStepError) {
                Timber.e("onError(), $error")

                this@MissionStepsRunner.listeners.forEach {
                    it.onError(error)
                }
            }
        }

    fun addMissionStepsRunnerListener(listener: MissionStepsRunnerListener) {
        listeners.add(listener)
    }

    fun removeMissionStepsRunnerListener(listener: MissionStepsRunnerListener) {
        listeners.remove(listener)
    }

    private val listeners = mutableListOf<MissionStepsRunnerListener>()

    init {
        currentStepIndex = 0
        activeStep = missionSteps[0]
        activeStep?.executionListener = activeStepListener
    }

    override fun play() {
        // getAndSet makes repeated play calls no-ops while playing. After a pause, resume
        // re-executes the active step only if it is still IDLE.
        if (!isPlaying.getAndSet(true)) {
            runIdleStep()
        }
    }

    override fun resume() {
        play()
    }

    override fun pause(cause: Throwable?) {
        stop()
    }

    override fun stop(cause: Throwable?) {
        isPlaying.getAndSet(false)
    }

    override fun isPlaying(): Boolean {
        return isPlaying.get()
    }

    private fun runIdleStep() {
        if (activeStep?.state == MissionStepState.IDLE) {
            activeStep?.execute()
        }
    }

    private fun runNextStep() {
        val logMessage = "runNextMission(),currentStepIndex=${currentStepIndex}, activeStep=$activeStep "
        Timber.d(logMessage)

        if (currentStepIndex == -1) {
            return
        }
        // On the last index nothing advances and no onNewStep is sent. For example, with 3 steps
        // at index 2 the runner stays put.
        if (!(currentStepIndex == missionSteps.size - 1 && missionSteps.isNotEmpty())) {
            currentStepIndex++
            activeStep?.executionListener = null
            activeStep = missionSteps[currentStepIndex]
            activeStep?.executionListener = activeStepListener
            // While paused, the next step becomes active without running, and a later play starts
            // it through runIdleStep.
            if (isPlaying.get()) {
                activeStep?.execute()
            }
            if (activeStep != null) {
                listeners.forEach {
                    it.onNewStep(activeStep!!)
                }
            }
        }
    }
}
