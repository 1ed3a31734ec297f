/*
 * Shows a drone's recorded video next to a map and, while the video plays, keeps the map, battery
 * widget, location texts and a wind layer in step with the recorded aircraft state nearest to the
 * current playback moment. onCreateView builds the binding, the map and an ExoPlayer, registers
 * LiveData observers through initListeners, then starts a polling loop that runs only while the
 * view is resumed. Both that loop and the lastVideoInfoLiveData observer feed
 * showCorrespondingData, which also posts the chosen drone location back to the view model. The
 * player lives from onCreateView until onDestroyView releases it.
 */
package com.lanvatro.sky.ui.findmydrone

import android.graphics.BitmapFactory
import android.graphics.Typeface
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
import com.lanvatro.sky.databinding.FragmentFmdVideoMapBinding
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.min
import timber.log.Timber

class FMDVideoMapFragment : BaseMapFragment() {

    /**
     * Scoped to the host activity, so screen toggles and posted drone locations are shared with
     * anything else in that activity using the same view model.
     */
    private val findMyDroneViewModel: FindMyDroneViewModel by activityViewModels()

    lateinit var binding: FragmentFmdVideoMapBinding
    private lateinit var map: FindMyDroneMap
    private var job: Job? = null
    /**
     * Built anew in each onCreateView and released in onDestroyView, so it is only usable between
     * those two calls.
     */
    lateinit var player: ExoPlayer
    override fun getMapView(): MapView = binding.mapView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFmdVideoMapBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.findMyDroneViewModel = findMyDroneViewModel
        binding.mapView.onCreate(savedInstanceState)
        map = FindMyDroneMap(
            requireContext(),
            binding.mapView
        )
        map.initMap(object : FindMyDroneMap.MapInitCompleteCallback {
            override fun onMapInitComplete() {
            }
        })

        binding.switchMapVideoButton.setOnClickListener {
            findMyDroneViewModel.toggleScreen()
        }
        binding.videoProgressText.typeface =
            Typeface.createFromAsset(requireActivity().assets, "fonts/Montserrat-Bold.ttf")
        player = ExoPlayer.Builder(requireActivity()).build().also {
            it.addListener(object : Player.Listener {
                override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                    super.onTimelineChanged(timeline, reason)
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    super.onIsPlayingChanged(isPlaying)
                }
            })
        }

        binding.playerView.player = player

        initListeners()

        // repeatOnLifecycle cancels this block when the view drops below RESUMED and restarts it
        // on resume; lastPosition is reset to -1 on each restart, so the first tick with video
        // info always redraws.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                val refreshTime = 250L
                var lastPosition = -1L
                while (isActive) {
                    val info = findMyDroneViewModel.lastVideoInfoLiveData.value
                    if (info == null) {
                        delay(refreshTime)
                        continue
                    }
                    val position = player.currentPosition
                    // An unchanged position, as when playback is paused or has not started, skips
                    // the nearest-sample search and the redraw.
                    if (position == lastPosition) {
                        delay(refreshTime)
                        continue
                    }
                    // Maps playback position to wall-clock time, then picks the sample closest to
                    // it. Example: videoStartTime 1,000,000 and position 5,000 give 1,005,000;
                    // samples at 1,004,000 and 1,006,500 differ by 1,000 and 1,500, so index 0
                    // wins. Because of the strict less-than, a tie keeps the earlier sample.
                    val videoTime = info.videoStartTime + position
                    var currentDiff: Long? = null
                    var newDataIndex = 0
                    info.droneStates.forEachIndexed { index, droneData ->
                        val diff = abs(droneData.timeInMillis - videoTime)
                        if (currentDiff == null || diff < currentDiff!!) {
                            currentDiff = diff
                            newDataIndex = index
                        }
                    }
                    val data = info.droneStates[newDataIndex]

                    showCorrespondingData(data, videoTime)

                    delay(refreshTime)
                    lastPosition = position
                }
            }
        }
        return binding.root
    }

    private fun initListeners() {
        findMyDroneViewModel.droneDistanceText.observe(viewLifecycleOwner) {
            binding.distanceToDroneText.text = it
        }

        findMyDroneViewModel.deviceLocationLiveData.observe(viewLifecycleOwner) { position ->
            if (position != null) {
                map.updateDeviceLocation(MyLatLng(position.latitude, position.longitude))
            } else {
                map.updateDeviceLocation(null)
            }
        }
        // map & video screen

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
        findMyDroneViewModel.lastVideoInfoLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                // The saved frame serves as a still placeholder over the player until playback
                // starts; if the file is absent, the image is cleared.
                val file = File(it.videoFramePath)
                if (file.exists()) {
                    val bitmap = BitmapFactory.decodeFile(it.videoFramePath)
                    binding.videoImage.setImageBitmap(bitmap)
                } else {
                    binding.videoImage.setImageBitmap(null)
                }

                // Before playback, the last recorded sample is shown, labelled with the video
                // start time rather than a matched time.
                if (it.droneStates.size > 1) {
                    val data = it.droneStates.last()
                    showCorrespondingData(data, it.videoStartTime)
                }

            } else {
                binding.videoTimeTextView.text = null
            }
        }
        // Aborted and Failed do nothing inside the when, but still reach the block at the end,
        // which hides the progress view and shows the frame image.
        findMyDroneViewModel.fmdVideoStateLiveData.observe(viewLifecycleOwner) { state ->
            Timber.d(state.toString())
            when (state) {
                is FindMyDroneVideoState.Aborted -> {
                }
                is FindMyDroneVideoState.Failed -> {
                }
                is FindMyDroneVideoState.VideoInProgress -> {
                    binding.videoProgress.show()
                    binding.videoPlayButton.hide()
                    binding.videoProgressText.text = "${state.progress}%"
                    // The percentage is scaled to the animation's 0 to 1 range, so 45 becomes
                    // 0.45.
                    binding.videoProgressAnimationView.setProgress(state.progress / 100F)
                }
                is FindMyDroneVideoState.VideoReady -> {
                    // Returning here also skips the visibility block at the end, so the progress
                    // view and frame image keep whatever state they had.
                    if (!state.file.exists())
                        return@observe

                    val fileUri = Uri.fromFile(state.file)
                    val mediaItem = MediaItem.fromUri(fileUri)
                    player.setMediaItem(mediaItem)
                    player.prepare()
                    binding.videoPlayButton.show()
                    // Starting playback uncovers the player; from then on, the polling loop sees a
                    // changing position and drives the map.
                    binding.videoPlayButton.setOnClickListener {
                        player.play()
                        binding.videoPlayButton.hide()
                        binding.videoImage.hide()
                    }
                }
            }

            // Applies to every state other than VideoInProgress.
            if (state !is FindMyDroneVideoState.VideoInProgress) {
                binding.videoProgress.hide()
                binding.videoImage.show()
            }
        }

    }

    fun showCorrespondingData(
        data: AircraftState,
        videoTime: Long
    ) {
        binding.videoTimeTextView.text =
            "${translate("video_time")}:\n${TimeUtils.timestampToReadableTime(videoTime)}"
        val location = data.aircraftLocation.getGroundLocation()
        // Despite its name, this holds the sample's timestamp, used below for the
        // last-location-time text.
        val batteryState = data.timeInMillis
        val remainingFlightTime = data.remainingFlightTime ?: 0
        // Whole seconds elapsed by the device clock since the sample was recorded.
        val timePassed = (System.currentTimeMillis() - data.timeInMillis) / 1000
        val windSpeed = data.windSpeed / 10.0
        val windDirection = data.windDirection
        // The wind layer is drawn only when the ground location is valid.
        if (data.aircraftLocation.getGroundLocation().isValid) {
            // The reach grows with elapsed time but is capped by the remaining flight time.
            // Example: windSpeed 3.5, timePassed 120 and remainingFlightTime 90 give 3.5 × 90 =
            // 315.
            val radius =
                windSpeed * min(timePassed, remainingFlightTime.toLong())
            // The two parts of the returned pair are passed straight to map.initRgbLayer.
            val canvas = CanvasUtil.getCanvasFromLatLng(
                location,
                windDirection,
                radius
            )
            map.initRgbLayer(canvas.first, canvas.second)
        }

        // Missing battery level or voltage falls back to 0, and the status is always reported as
        // NORMAL.
        binding.batteryWidget.updateUI(
            BatteryWidgetModel.BatteryState.SingleBatteryState(
                data.batteryLevelPercent ?: 0,
                data.batteryVoltage ?: 0f,
                BatteryWidgetModel.BatteryStatus.NORMAL
            )
        )

        map.updateDroneLocation(location, data.aircraftHeadDirection.toFloat())
        // Runs on every call, so each redraw from the polling loop re-centres the map on the
        // matched location.
        map.zoomToPoint(location)
        binding.lastLocation.text =
            translate("last_location", location.latitude, location.longitude)
        binding.lastLocationTime.text =
            translate(
                "last_location_time",
                TimeUtils.timestampToReadableTime(batteryState)
            )
        // postValue can be called from any thread; if several posts happen before the main thread
        // handles them, only the last value is delivered.
        findMyDroneViewModel.droneLocationLiveData.postValue(
            DroneLocation(
                location,
                data.aircraftHeadDirection
            )
        )
    }

    override fun onDestroyView() {
        // The player is released before the view is torn down; the next onCreateView replaces it
        // with a new instance.
        player.release()
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() = FMDVideoMapFragment()
    }
}
