/*
 * Shows a recorded drone video next to a map and keeps the map marker, wind overlay, battery
 * widget and location text matched to the recorded drone state nearest the moment being played.
 * onCreateView assigns the lateinit binding, map and ExoPlayer, then registers view model
 * observers and starts a loop that polls the player position every 250 ms while the fragment is
 * resumed. Both that loop and the lastVideoInfo observer render through showCorrespondingData,
 * which also posts the chosen drone location back to the shared view model. The player is released
 * in onDestroyView.
 */
package com.lanvatro.sky.ui.findmydrone

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanvatro.sky.data.FindMyDroneVideoState
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.databinding.FragmentFmdMapVideoBinding
import com.lanvatro.sky.helpers.hide
import com.lanvatro.sky.helpers.show
import com.lanvatro.sky.maps.FindMyDroneMap
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.ui.flight.DroneLocation
import com.lanvatro.sky.utils.TimeUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.mapbox.mapboxsdk.maps.MapView
import dji.v5.ux.core.widget.battery.BatteryWidgetModel
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class FMDMapVideoFragment : BaseMapFragment() {
    lateinit var binding: FragmentFmdMapVideoBinding
    private lateinit var map: FindMyDroneMap
    lateinit var player: ExoPlayer
    /**
     * Scoped to the activity, so toggleScreen and droneLocationLiveData are shared with whatever
     * else the activity hosts.
     */
    val findMyDroneViewModel: FindMyDroneViewModel by activityViewModels()

    companion object {
        @JvmStatic
        fun newInstance(): FMDMapVideoFragment {
            return FMDMapVideoFragment()
        }
    }

    override fun getMapView(): MapView {
        return binding.mapView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFmdMapVideoBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this.viewLifecycleOwner
        binding.findMyDroneViewModel = findMyDroneViewModel
        binding.mapView.onCreate(savedInstanceState)
        map = FindMyDroneMap(requireContext(), binding.mapView)
        map.initMap(object : FindMyDroneMap.MapInitCompleteCallback {
            override fun onMapInitComplete() {

            }
        })
        binding.switchMapVideoButton.setOnClickListener {
            findMyDroneViewModel.toggleScreen()
        }

        // A new player is built for each view and released in onDestroyView, so it lives only as
        // long as the view.
        player = ExoPlayer.Builder(requireActivity()).build()
        player.addListener(object : Player.Listener {
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                super.onTimelineChanged(timeline, reason)
                Timber.d("onTimelineChanged(timeline=$timeline, reason=$reason)")
            }
        })
        binding.playerView.player = player

        initListeners()

        // While resumed, keep the shown drone data in sync with the video playback position
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                val delayMs = 250L
                // Starts at -1 so the first pass never matches a real position and always renders
                // once.
                var last = -1L
                while (isActive) {
                    val video = findMyDroneViewModel.lastVideoInfoLiveData.value
                    if (video == null) {
                        delay(delayMs) //check every 250 ms
                        continue
                    }
                    val current = player.currentPosition
                    if (current == last) { //don't recompute if not played
                        delay(delayMs) //check every 250 ms if playing started again
                        continue
                    }
                    // Maps the playback offset to wall-clock time: with videoStartTime 1,000,000
                    // and position 5,000 the target is 1,005,000, so a state at 1,004,900 (off by
                    // 100) beats one at 1,005,300 (off by 300).
                    val searchTime = video.videoStartTime + current
                    // On equal distances minByOrNull keeps the earlier state.
                    val targetDroneStateIndex: Int = video.droneStates.withIndex()
                        .minByOrNull { indexedValue ->
                            abs(indexedValue.value.timeInMillis - searchTime)
                        }?.index ?: 0

                    val droneState = video.droneStates[targetDroneStateIndex]
                    showCorrespondingData(droneState, searchTime)

                    delay(delayMs) //check every 250 ms
                    // Recorded after the delay, so if playback is paused the next pass sees the
                    // same position and skips rendering until it moves again.
                    last = current
                }
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        player.release()
        super.onDestroyView()
    }

    private fun initListeners() {
        findMyDroneViewModel.droneDistanceText.observe(viewLifecycleOwner) {
            binding.distanceToDroneText.text = it
        }
        findMyDroneViewModel.deviceLocationLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                map.updateDeviceLocation(MyLatLng(it.latitude, it.longitude))
            } else {
                map.updateDeviceLocation(null)
            }
        }
        // Expanding hides everything but the video area; minimize below restores the same four
        // views.
        findMyDroneViewModel.expandEventTrigger2.observe(this) {
            binding.mapView.hide()
            binding.switchMapVideoButton.hide()
            binding.infoWindow.hide()
            binding.videoTimeTextView.hide()
        }
        findMyDroneViewModel.minimizeEventTrigger2.observe(this) {
            binding.mapView.show()
            binding.switchMapVideoButton.show()
            binding.infoWindow.show()
            binding.videoTimeTextView.show()
        }
        // The first decoded frame shows as a still image until playback starts; a missing frame
        // file clears the image.
        findMyDroneViewModel.lastVideoInfoLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                val file = File(it.videoFramePath)
                if (file.exists()) {
                    val myBitmap = BitmapFactory.decodeFile(it.videoFramePath)
                    binding.videoImage.setImageBitmap(myBitmap)
                } else {
                    binding.videoImage.setImageBitmap(null)
                }
                // When there is more than one state, shows the latest recorded state but labels it
                // with the video start time rather than that state's own time.
                if (it.droneStates.size > 1) {
                    showCorrespondingData(it.droneStates.lastOrNull()!!, it.videoStartTime)
                }
            } else {
                binding.videoTimeTextView.text = null
            }
        }
        findMyDroneViewModel.fmdVideoStateLiveData.observe(viewLifecycleOwner, {
            Timber.d("$it")
                when (it) {
                is FindMyDroneVideoState.VideoInProgress -> {
                    binding.videoProgress.show()
                    binding.videoPlayButton.hide()
                    binding.videoProgressText.text = "${it.progress}%"
                    binding.videoProgressAnimationView.setProgress(it.progress / 100f)
                }

                is FindMyDroneVideoState.VideoReady -> {
                            // return@observe leaves the whole observer, so the progress-hiding
                            // block after the when is also skipped for a missing file.
                            if (!it.file.exists()) {
                                return@observe
                            }
                            val uri = Uri.fromFile(it.file)
                            val mediaItem = MediaItem.fromUri(uri)
                            player.setMediaItem(mediaItem)
                            player.prepare()
                            binding.videoPlayButton.show()
                            // Play hides the still frame; the polling loop then picks up the
                            // moving position.
                            binding.videoPlayButton.setOnClickListener {
                                player.play()
                                binding.videoPlayButton.hide()
                                binding.videoImage.hide()
                            }
                        }
                is FindMyDroneVideoState.Failed -> {
                }
                is FindMyDroneVideoState.Aborted -> {
                }
            }
            // Any state other than in-progress, including Failed and Aborted, hides the progress
            // view and brings the still frame back.
            if (it !is FindMyDroneVideoState.VideoInProgress) {
                binding.videoProgress.hide()
                binding.videoImage.show()
            }
        })
    }

    /**
     * Renders one AircraftState; videoTime only sets the time label, while the map, text and
     * battery come from the state itself.
     */
    internal fun showCorrespondingData(last: AircraftState, videoTime: Long) {
        binding.videoTimeTextView.text =
            translate("video_time") + ":\n" + TimeUtils.timestampToReadableTime(videoTime)

        val lastLocation = last.aircraftLocation.getGroundLocation()
        val lastLocationTimeInMillis = last.timeInMillis
        val remainingFlightTime = last.remainingFlightTime ?: 0
        // Age of the record in whole seconds, measured against the device clock at render time,
        // not against the video position.
        val timeSinceTheLastRecord = (System.currentTimeMillis() - last.timeInMillis) / 1000
        val windSpeed = last.windSpeed / 10.0
        // The elapsed time is capped at the remaining flight time: windSpeed 35 gives 3.5, and a
        // 120 s old record with 60 remaining gives 3.5 × 60 = 210; a null remaining time makes
        // this 0.
        val useWindSpeed = windSpeed * timeSinceTheLastRecord.coerceAtMost(remainingFlightTime.toLong())
        val windDirection = last.windDirection

        // The wind overlay is drawn only for a valid ground location, but the marker, zoom and
        // text below are updated either way.
        if (last.aircraftLocation.getGroundLocation().isValid) {
            val canvas =
                CanvasUtil.getCanvasFromLatLng(lastLocation, windDirection, useWindSpeed)
            map.initRgbLayer(canvas.first, canvas.second)
        }
        // Null battery level or voltage show as 0, and the status is always NORMAL.
        binding.batteryWidget.updateUI(
            BatteryWidgetModel.BatteryState.SingleBatteryState(last.batteryLevelPercent ?: 0, last.batteryVoltage ?: 0f, BatteryWidgetModel.BatteryStatus.NORMAL)
        )

        map.updateDroneLocation(lastLocation, last.aircraftHeadDirection.toFloat())

        map.zoomToPoint(lastLocation)

        binding.lastLocation.text = translate("last_location", lastLocation.latitude, lastLocation.longitude)
        binding.lastLocationTime.text = translate("last_location_time", TimeUtils.timestampToReadableTime(lastLocationTimeInMillis))

        // postValue delivers the location to observers on the main thread, so other views sharing
        // the view model follow the rendered state.
        findMyDroneViewModel.droneLocationLiveData.postValue(DroneLocation(lastLocation, last.aircraftHeadDirection))
    }
}
