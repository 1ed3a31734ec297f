/*
 * Pairs each saved mission with its flight logs for the existing-missions list, and starts
 * resuming a saved mission. loadMissionsPlans and the EventBus handler both read all saved
 * missions and all logs from DefaultDataRepository, group the logs by missionId, and post the
 * result to missionsPlansListLiveData. Resuming a mission registers onPlayCallback with
 * MissionManager so that the list reloads when the manager invokes it. onCleared undoes both the
 * EventBus registration and that callback.
 */
package com.lanvatro.sky.ui.main.existingmissions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.model.events.SavedMissionListUpdatedEvent
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.helpers.SingleLiveEvent
import com.lanvatro.sky.mission_execution.MissionManager
import com.lanvatro.sky.mission_execution.PrepareMissionType

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class ExistingMissionViewModel : ViewModel() {

    val missionsPlansListLiveData = MutableLiveData<List<MissionWithLogs>>()
    val showToastMessage = SingleLiveEvent<String>()
    val closeExistingMissionsScreenEvent = SingleLiveEvent<Any>()
    val goToPreCheckLiveEvent = SingleLiveEvent<Mission>()

    /**
     * Ignores the Mission it receives and reloads the whole list after one second. Because it runs
     * in viewModelScope, a pending reload is dropped once the ViewModel is cleared.
     */
    val onPlayCallback: ((Mission) -> Unit) = {
        viewModelScope.launch {
            delay(1000)
            loadMissionsPlans()
        }
    }

    init {
        // EventBus holds this object until unregister in onCleared, so the two calls must stay
        // paired.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
        // Runs even if no resume ever added the callback.
        MissionManager.getInstance().removeOnPlayCallback(onPlayCallback)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SavedMissionListUpdatedEvent) {
        Timber.d("onMessageEvent")

        // Builds the same list as loadMissionsPlans, only after a one-second delay.
        viewModelScope.launch {
            delay(1000)
            val savedMissions = DefaultDataRepository.getInstance().getAllSavedMissions()
            val allMissionLogs = DefaultDataRepository.getInstance().missionLogsRepository.getAllMissions()

            val mutableList = mutableListOf<MissionWithLogs>()
            savedMissions.forEach { mission ->
                val missionId = mission.missionId

                // The list is scanned once per saved mission. For example, logs with resumeNumber
                // 2, 0, 1 become missionLogs ordered 0, 1, 2, and lastResumeLogs is the log with
                // 2. A mission with no logs keeps lastResumeLogs at its constructor default.
                val logsList = allMissionLogs.filter { it.mission.missionId == missionId }
                if (logsList.isEmpty()) {
                    mutableList.add(MissionWithLogs(
                        mission = mission,
                        missionLogs = logsList
                    ))
                } else {
                    val sortedLogsList = logsList.sortedBy { it.mission.resumeNumber }
                    mutableList.add(MissionWithLogs(
                        mission = mission,
                        missionLogs = sortedLogsList,
                        lastResumeLogs = logsList.maxByOrNull { it.mission.resumeNumber }
                    ))
                }
            }

            // postValue hands the list to the main thread, so the screen only sees the last of
            // several quick posts.
            missionsPlansListLiveData.postValue(mutableList)
        }
    }

    fun loadMissionsPlans() {
        viewModelScope.launch {
            val savedMissions = DefaultDataRepository.getInstance().getAllSavedMissions()
            val allMissionLogs = DefaultDataRepository.getInstance().missionLogsRepository.getAllMissions()

            val mutableList = mutableListOf<MissionWithLogs>()
            savedMissions.forEach { mission ->
                val missionId = mission.missionId

                val logsList = allMissionLogs.filter { it.mission.missionId == missionId }
                if (logsList.isEmpty()) {
                    mutableList.add(MissionWithLogs(
                        mission = mission,
                        missionLogs = logsList
                    ))
                } else {
                    val sortedLogsList = logsList.sortedBy { it.mission.resumeNumber }
                    val lastResumeLogs = logsList.maxByOrNull { it.mission.resumeNumber }
                    mutableList.add(MissionWithLogs(
                        mission = mission,
                        missionLogs = sortedLogsList,
                        lastResumeLogs = lastResumeLogs
                    ))
                }
            }

            missionsPlansListLiveData.postValue(mutableList)

        }
    }

    fun deleteMission(mission: Mission) {
        // Does nothing, not even the repository delete, until a list has been loaded.
        val existingList = missionsPlansListLiveData.value ?: return
        val missionIndex = existingList.indexOfFirst { it.mission.missionId == mission.missionId }

        if (missionIndex != -1) {
            val newList = existingList.toMutableList()
            newList.removeAt(missionIndex)

            // The posted list is applied later, so value still holds the old list right after this
            // call.
            missionsPlansListLiveData.postValue(newList)
            DefaultDataRepository.getInstance().removeMission(mission.missionId)
        }

    }

    fun onResumeMissionButtonClick(missionWithLogs: MissionWithLogs){
        if (DroneManager.instance.drone.isConnected){
            // Needs at least one log for this mission, or the !! throws. The mission is taken from
            // the newest log, not from missionWithLogs.mission.
            val mission = missionWithLogs.lastResumeLogs!!.mission

            if (DroneManager.instance.drone.droneModel == mission.droneModel){
                MissionManager.getInstance().reset()
                // Changes that log's Mission object in place. For example, a last resumeNumber of
                // 2 is prepared as resume 3.
                mission.resumeNumber += 1

                MissionManager.getInstance().prepareMission(mission, PrepareMissionType.RESUME_FROM_SAVED_MISSION)
                // Registered only after prepareMission, so the list reloads once MissionManager
                // calls back.
                MissionManager.getInstance().addOnPlayCallback(onPlayCallback)

                goToPreCheckLiveEvent.postValue(mission)
            } else {
                showToastMessage.postValue("You are trying to resume with different drone type.")
            }
        } else {
            showToastMessage.postValue("Drone is not connected")
        }
    }

}
