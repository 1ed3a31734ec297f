/*
 * Hosts the pre-flight checks screen for the mission MissionManager has prepared, and closes at
 * once if there is none. onCreate hands the mission to the shared view model, puts
 * PreFlightChecksFragment in the container and shows the compass calibration dialog each time the
 * view model sends that event. The fragment's back button goes through onBackPressed, so both back
 * paths finish a resumed mission first.
 */
package com.lanvatro.sky.ui.precheck

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.helpers.withTransaction
import com.lanvatro.sky.mission_execution.MissionManager
import com.lanvatro.sky.ui.base.BaseActivity
import timber.log.Timber

class PreFlightCheckActivity : BaseActivity(), PreCheckFlightFragmentListener {

    companion object {
        const val EXTRA_OPENED_BY_RESUME = "extra_opened_by_resume"

        @JvmStatic
        fun start(context: Context, openedByResume: Boolean = false) {
            val intent = Intent(context, PreFlightCheckActivity::class.java).apply {
                putExtra(EXTRA_OPENED_BY_RESUME, openedByResume)
            }
            context.startActivity(intent)
        }
    }

    private val preCheckViewModel: PreFlightCheckViewModel by viewModels()

    private lateinit var preparedMission: Mission
    private var openedByResume : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_flight_check)

        Timber.d("open PreFlightCheckActivity")

        val mission = MissionManager.getInstance().getPreparedMission()
        // Returning here leaves preparedMission uninitialized. onBackPressed reads it only when
        // openedByResume is true, and that flag is still false at this point.
        if (mission == null) {
            finish()
            return
        }
        preparedMission = mission
        preCheckViewModel.setMission(preparedMission)
        // A missing intent or extra counts as a normal open, not a resume.
        openedByResume = intent?.getBooleanExtra(EXTRA_OPENED_BY_RESUME, false) ?: false

        withTransaction {
            it.replace(R.id.container, PreFlightChecksFragment.newInstance())
        }

        preCheckViewModel.showCompassCalibrationSingleEvent.observe(this) {
            CompassCalibrationFragment.newInstance().show(supportFragmentManager, null)
        }
    }

    override fun onBackPressed() {
        // A mission resumed into the pre-check is finished when the user leaves it
        if (openedByResume) MissionManager.getInstance().onMissionFinished(preparedMission)
        super.onBackPressed()
    }

    override fun onPreCheckBackButtonClick() {
        onBackPressed()
    }
}
