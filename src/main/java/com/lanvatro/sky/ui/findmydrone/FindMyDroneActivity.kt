/*
 * Hosts the find-my-drone screen. It binds the layout to the activity and its view model, swaps a
 * map fragment into the container whenever the view model emits a screen layout, and shows or
 * hides the toolbar and minimize button on expand and minimize events. While the activity exists,
 * it collects the shared drone state flow and remembers the previous state. When a suspected
 * incident ends in Idle or Connected on a screen opened from a flight mission, it shows a dialog
 * that offers a way back. Callers open the screen through start, which passes where it was opened
 * from as an intent extra.
 */
package com.lanvatro.sky.ui.findmydrone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanvatro.sky.R
import com.lanvatro.sky.data.FindMyDroneManager
import com.lanvatro.sky.data.FindMyDroneState
import com.lanvatro.sky.data.IncidentType
import com.lanvatro.sky.databinding.ActivityFindMyDroneBinding
import com.lanvatro.sky.helpers.hide
import com.lanvatro.sky.helpers.show
import com.lanvatro.sky.ui.base.BaseActivity
import com.lanvatro.sky.views.SkyAlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FindMyDroneActivity : BaseActivity() {

    /**
     * viewModels scopes the view model to this activity, so its LiveData survives configuration
     * changes.
     */
    val findMyDroneViewModel: FindMyDroneViewModel by viewModels()

    lateinit var binding: ActivityFindMyDroneBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_find_my_drone)
        binding.findMyDroneActivity = this
        // Without a lifecycle owner, LiveData used in the layout bindings would not update the
        // views.
        binding.lifecycleOwner = this
        binding.findMyDroneViewModel = findMyDroneViewModel
        val startTime = System.currentTimeMillis()
        // Each emitted layout replaces the whole fragment, so switching between big and small map
        // always builds a fresh fragment.
        findMyDroneViewModel.findMyDroneScreenLiveData.observe(this) {
            when (it) {
                FindMyDroneScreen.CONNECTED_SMALL_MAP_BIG_LIVE -> setNewFragment(FMDConnected1Fragment.newInstance())
                FindMyDroneScreen.CONNECTED_BIG_MAP_SMALL_LIVE -> setNewFragment(FMDConnected2Fragment.newInstance())
                FindMyDroneScreen.DISCONNECTED_SMALL_MAP_BIG_VIDEO ->  setNewFragment(FMDVideoMapFragment.newInstance())
                FindMyDroneScreen.DISCONNECTED_BIG_MAP_SMALL_VIDEO -> setNewFragment(FMDMapVideoFragment.newInstance())
            }
        }
        findMyDroneViewModel.expandEventTrigger1.observe(this) {
            binding.toolBarView.hide()
            // A null value counts as not true, so the minimize button appears only when the
            // full-screen flag is exactly true.
            if (findMyDroneViewModel.showFullScreenButtonLiveData.value == true)
                binding.minimizeButton.show()
        }
        findMyDroneViewModel.minimizeEventTrigger1.observe(this) {
            binding.toolBarView.show()
            binding.minimizeButton.hide()
        }
        // This observer only hides the button and never shows it; it shows again only on the next
        // expand event.
        findMyDroneViewModel.showFullScreenButtonLiveData.observe(this) {
            if (it == false)
                binding.minimizeButton.hide()
        }
        val openedFrom = intent.getStringExtra(EXTRA_OPEN_FROM)
        val isOpenedFromFlightMission = openedFrom == OPEN_FROM_FLIGHT_MISSION
        // Seeding with the current value matters because the state flow replays its current value
        // to a new collector, which then equals oldState and cannot raise a dialog.
        var oldState = FindMyDroneManager.getInstance().findMyDroneStateFlow.value
        // The dialog is shared across emissions so that each new state can dismiss the one left by
        // the previous state.
        var dialog: SkyAlertDialog? = null
        lifecycleScope.launch(Dispatchers.Main) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                FindMyDroneManager.getInstance().findMyDroneStateFlow.collect {
                    // Every new state closes any open dialog first, so at most one dialog is
                    // visible at a time.
                    dialog?.dismiss()
                    dialog = null
                    // When a suspected incident clears during a mission, offer a way back to it
                    if ((it == FindMyDroneState.Idle || it == FindMyDroneState.Connected) && oldState is FindMyDroneState.SuspicionOfIncident && isOpenedFromFlightMission) {
                        // An explicit cast is needed because oldState is a captured var, which
                        // Kotlin cannot smart-cast.
                        when ((oldState as FindMyDroneState.SuspicionOfIncident).incidentType) {
                            IncidentType.NO_CONNECTION -> {
                                val builder =
                                    SkyAlertDialog.Builder(this@FindMyDroneActivity)
                                builder.setMessageText("The drone was connected")
                                    .setTitleText("Drone connected")
                                    .setIcon(R.drawable.aoi_icon)
                                    .setActionButtonIcon(R.drawable.ic_mission_small_icon)
                                    .setActionButtonText("Back to mission")
                                    .setActionButtonListener {
                                        // The action button leaves this screen through normal back
                                        // handling.
                                        onBackPressed()
                                    }
                                dialog = builder.build()
                                dialog?.show()
                            }
                            IncidentType.NO_GPS -> {
                                val builder =
                                    SkyAlertDialog.Builder(this@FindMyDroneActivity)
                                builder.setMessageText("GPS Signal is back")
                                    .setTitleText("Good GPS Signal")
                                    .setIcon(R.drawable.ic_gps)
                                    .setActionButtonIcon(R.drawable.ic_mission_small_icon)
                                    .setActionButtonText("Back to mission")
                                    .setActionButtonListener {
                                        onBackPressed()
                                    }
                                dialog = builder.build()
                                dialog?.show()
                            }
                        }
                    }
                    // The state is updated only after the check, so the next emission is compared
                    // with the state before it.
                    oldState = it
                }
            }
        }
    }

    /**
     * replace drops any fragment already in the container, and commit applies the change
     * asynchronously.
     */
    fun setNewFragment(fragment: BaseMapFragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }

    companion object {

        val EXTRA_OPEN_FROM = "extra_open_from"
        val OPEN_FROM_FLIGHT_MISSION = "open_from_flight_mission"

        @JvmStatic
        fun start(context: Context, openFrom: String? = null) {
            context.startActivity(
                Intent(context, FindMyDroneActivity::class.java).apply {
                    // A null openFrom is stored as is; getStringExtra then returns null, which
                    // does not match the flight mission value.
                    putExtra(EXTRA_OPEN_FROM, openFrom)
                }
            )
        }
    }
}
