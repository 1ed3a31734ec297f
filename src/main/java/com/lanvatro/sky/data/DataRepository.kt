/*
 * Sets the contract for the app's data access. Login and profile loading stream Result-wrapped
 * user details as flows, while fields, saved missions, account deletion and the area-unit
 * preference use suspend calls. Saving and removing a mission plan are plain, non-suspending
 * calls.
 */
package com.lanvatro.sky.data

import com.lanvatro.sky.data.model.Credentials
import com.lanvatro.sky.data.model.UserDetails
import com.lanvatro.sky.data.model.fields.FeatureCollection
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.data.result.Result
import kotlinx.coroutines.flow.Flow

interface DataRepository {
    fun login(userCredentials: Credentials, saveForLater: Boolean): Flow<Result<UserDetails>>

    fun userProfile(): Flow<Result<UserDetails>>

    suspend fun deleteAccountRequest()

    suspend fun getFieldsGeoJson(): FeatureCollection

    suspend fun getAllSavedMissions(): List<Mission>

    fun saveMissionPlan(mission: Mission)

    suspend fun getMissionById(missionId: Long): Mission?

    fun removeMission(missionId: Long)

    suspend fun setAreaUnit(areaUnit: AreaUnit)

    suspend fun getAreaUnit(): AreaUnit
}
