/*
 * Buffers aircraft states, virtual-stick input and image positions during a mission and hands them
 * to the logs repository at a paced rate. Log methods fill queues; two coroutines in the
 * repository's scope drain one item per tick, and the image loop also updates mission progress and
 * the repository's active mission. onMissionFinished stops the loops, drains the rest, then saves
 * and sends the logs.
 */
package com.lanvatro.sky.mission_execution.helpers

import com.lanvatro.sky.data.MissionLogsRepository
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.mission_execution.data.MissionDroneUpdates
import com.lanvatro.sky.mission_execution.data.MissionStateUpdater
import com.lanvatro.sky.mission_execution.data.VirtualStickUpdates
import com.lanvatro.sky.models.MyLatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.ConcurrentLinkedQueue

class MissionStateUpdaterImpl(mission: Mission, val missionLogsRepository: MissionLogsRepository) :
    MissionStateUpdater {

    var mission = mission

    /**
     * Virtual-stick updates are appended here directly instead of going through a queue.
     */
    var missionDroneUpdates = MissionDroneUpdates(mission, mutableListOf(), mutableListOf())

    /**
     * Counts every known picture (the mission's own, possibly the repository's, then each polled
     * one); its size drives accomplishment.
     */
    var imagesList = mutableListOf<MyLatLng>()

    /**
     * Filled by logNewMissionImage and emptied by the image loop or onMissionFinished.
     */
    var imagesQueue: ConcurrentLinkedQueue<MyLatLng> = ConcurrentLinkedQueue()

    var aircraftStatesQueue: ConcurrentLinkedQueue<AircraftState> = ConcurrentLinkedQueue()

    /**
     * Throttle timestamps start at 0, so the first call of each throttled method always passes.
     */
    private var lastMissionInstanceSave = 0L
    private var lastAircraftStateLog = 0L
    private var lastVirtualStickLog = 0L

    private var fetchImagesJob: Job? = null
    private var fetchAircraftStatesJob: Job? = null

    init {
        (missionLogsRepository as CoroutineScope).launch {
            missionLogsRepository.lastActiveMission = this@MissionStateUpdaterImpl.mission

            imagesList.addAll(this@MissionStateUpdaterImpl.mission.picturesTaken)

            if (!missionLogsRepository.isSavingLastMission.get()) {
                // Repository images are merged only on this path; after waiting for a save they
                // are not added.
                imagesList.addAll(missionLogsRepository.getAllMissionImages())
                runFetchQueuesLoops()
            } else {
                // Wait until the previous mission has finished saving before starting the loops
                while (missionLogsRepository.isSavingLastMission.get()) {
                    // Polls the saving flag every 500 ms; the loops must not start until it
                    // clears.
                    delay(500)
                }
                runFetchQueuesLoops()
            }
        }
    }

    fun runFetchQueuesLoops() {
        fetchAircraftStatesJob = (missionLogsRepository as CoroutineScope).launch {
            while (this.isActive) {
                // A backlog over 20 shortens the wait from 200 ms to 50 ms, but still only one
                // state is logged per tick.
                val dalyTimes = if (aircraftStatesQueue.size > 20) {
                    200L / 4
                } else {
                    200L
                }

                delay(dalyTimes)

                val listToPoll = aircraftStatesQueue.poll()
                if (listToPoll != null) {
                    missionLogsRepository.logAircraftState(listToPoll)
                }
            }
        }

        fetchImagesJob = (missionLogsRepository as CoroutineScope).launch {
            while (this.isActive) {
                // Same pacing for images: 1000 ms per image, or 250 ms once more than 20 are
                // waiting.
                val dalyTimes = if (imagesQueue.size > 20) {
                    1000L / 4
                } else {
                    1000L
                }

                delay(dalyTimes)

                val imageToPoll = imagesQueue.poll()

                if (imageToPoll != null) {
                    imagesList.add(imageToPoll)
                    missionLogsRepository.logMissionImage(imageToPoll)

                    // Example: 10 images of 40 to take gives 10*100/40 = 25; the result is capped
                    // at 100.
                    mission.accomplishment = minOf(((imagesList.size * 100) / mission.picturesToTake), 100)
                    mission.picturesTaken = imagesList

                    // While fewer than 20 images wait, every image forces a save; a larger backlog
                    // falls back to the 2-second throttle.
                    saveMissionInstance(imagesQueue.size < 20)
                }
            }
        }
    }

    override fun logAircraftState(aircraftState: AircraftState) {
        // Drops states arriving within 200 ms of the last accepted one.
        if (System.currentTimeMillis() - lastAircraftStateLog >= 200) {
            lastAircraftStateLog = System.currentTimeMillis()
            aircraftStatesQueue.add(aircraftState)
        }
    }

    override fun logVirtualStickUpdate(virtualStick: VirtualStickUpdates) {
        if (System.currentTimeMillis() - lastVirtualStickLog >= 250) {
            lastVirtualStickLog = System.currentTimeMillis()
            missionDroneUpdates.virtualStickUpdates.add(virtualStick)
        }
    }

    override fun logNewMissionImage(latLng: MyLatLng) {
        imagesQueue.add(latLng)
    }

    fun onMissionFinished() {
        Timber.d("onMissionFinished()")
        // Cancel, then join below, so neither loop is still polling while the queues are drained
        // here.
        fetchImagesJob?.cancel()
        fetchAircraftStatesJob?.cancel()

        (missionLogsRepository as CoroutineScope).launch {
            fetchImagesJob?.join()
            fetchAircraftStatesJob?.join()

            var stateToLog = aircraftStatesQueue.poll()
            while (stateToLog != null) {
                // Joining each write keeps the remaining states logged in queue order before
                // images start.
                missionLogsRepository.logAircraftState(stateToLog).join()
                stateToLog = aircraftStatesQueue.poll()
            }

            var imageToLog = imagesQueue.poll()
            while (imageToLog != null) {
                imagesList.add(imageToLog)
                missionLogsRepository.logMissionImage(imageToLog).join()
                mission.accomplishment = minOf(((imagesList.size * 100) / mission.picturesToTake), 100)
                mission.picturesTaken = imagesList
                imageToLog = imagesQueue.poll()
            }

            // End time is set only after all queued items are logged, just before the final save
            // and send.
            mission.endTime = System.currentTimeMillis()
            missionLogsRepository.lastActiveMission = mission
            missionLogsRepository.saveLastActiveMissionLogs()
            missionLogsRepository.sendMissionLogs()
        }
    }

    override fun saveMissionInstance(forceSave: Boolean) {
        // Sets the repository's active mission at most once every 2000 ms unless forceSave is
        // true.
        if (System.currentTimeMillis() - lastMissionInstanceSave >= 2000 || forceSave) {
            lastMissionInstanceSave = System.currentTimeMillis()
            missionLogsRepository.lastActiveMission = mission
        }
    }
}
