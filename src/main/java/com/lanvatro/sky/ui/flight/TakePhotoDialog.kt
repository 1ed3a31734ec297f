/*
 * Shows the photo the drone just took in a non-cancelable dialog and lets the pilot adjust camera
 * and brightness settings before continuing the flight. Preview, brightness, shutter-check and
 * cancel-callback state arrive as LiveData from the activity-scoped FlightViewModel, while photo
 * format, shutter speed, aperture and focus ring are read and written directly through DJI camera
 * keys on the main camera. A coroutine started in onCreateView waits until a photo result
 * succeeds, then loads the current key values into the views and attaches the listeners that write
 * them back. Key listeners use the dialog as their holder and are cancelled in onDestroyView, and
 * onDismiss cancels preview loading and releases the binding's references.
 */
package com.lanvatro.sky.ui.flight

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.databinding.TakePhotoDialogBinding
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.dji_sdk_new.NewSdkMediaFileInfo
import com.lanvatro.sky.drone_control.dji_sdk_new.NewSdkMediaFileInfoList
import com.lanvatro.sky.drone_control.drone.CameraTypes
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import com.lanvatro.sky.helpers.click
import com.lanvatro.sky.helpers.getSuspededOrNull
import com.lanvatro.sky.helpers.hide
import com.lanvatro.sky.helpers.retry
import com.lanvatro.sky.helpers.show
import com.lanvatro.sky.mission_execution.MissionManager
import com.lanvatro.sky.mission_execution.executor.MissionExecutorState
import com.lanvatro.sky.views.ParameterSeekerV2
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.sdk.keyvalue.value.camera.CameraShutterSpeed
import dji.sdk.keyvalue.value.camera.PhotoFileFormat
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.create
import dji.v5.et.listen
import dji.v5.et.set
import dji.v5.manager.KeyManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class TakePhotoDialog : DialogFragment() {

    internal lateinit var binding: TakePhotoDialogBinding
    val flightViewModel: FlightViewModel by activityViewModels()
    /**
     * Last successful shooting result; kept so onDismiss can reset its preview.
     */
    private var mediaFile: MediaFileInfo? = null
    /**
     * Stays true until the first Success arrives; it decides whether Loading shows the full
     * overlay or only the small animation, and whether a failed result closes the dialog.
     */
    var isFirstImagePreview = true
    /**
     * Brightness steps as values, not positions: the seek bar's progress is an index into this
     * list, so with the default -4..4 (nine entries) progress 4 means brightness 0. The view
     * model's list replaces it.
     */
    private var brightnessList = (-4..4).toList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("show TakePhotoDialog")
        setStyle(STYLE_NO_TITLE, R.style.ThemeOverlay_AppCompat_Dialog_Alert)
        // Back press and outside touches do not close the dialog, so it closes only through the
        // buttons and observers below.
        isCancelable = false

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TakePhotoDialogBinding.inflate(
            inflater,
            container,
            false
        )

        binding.lifecycleOwner = viewLifecycleOwner
        binding.flightViewModel = flightViewModel
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)


        // The checkbox is shown only when more than one camera type is supported and RGB_AND_NDVI
        // is among them; checking it selects that type and unchecking falls back to RGB.
        flightViewModel.fetchCameraTypes()
        flightViewModel.cameraSupportedTypesData.observe(viewLifecycleOwner) { cameraSupportedTypesData ->
            val cameraSupportedTypesList =
                cameraSupportedTypesData.cameraSupportedTypesList
            val size = cameraSupportedTypesList.size
            if (size > 1 && cameraSupportedTypesList.contains(CameraTypes.RGB_AND_NDVI)) {
                binding.cameraFeatures.show()
                binding.msFeatureCheckbox.apply {
                    // On the first emission the change listener is attached only after this, so
                    // syncing the box to the current selection does not call selectCameraType.
                    isChecked = cameraSupportedTypesData.selected == CameraTypes.RGB_AND_NDVI
                    setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            flightViewModel.selectCameraType(CameraTypes.RGB_AND_NDVI)
                        } else {
                            flightViewModel.selectCameraType(CameraTypes.RGB)
                        }
                    }
                }
            } else {
                binding.cameraFeatures.hide()
            }

        }

        // The block runs only while the fragment is resumed and suspends otherwise. It polls once
        // a second until shootingImagePicture holds a Success, so camera keys are read only after
        // a photo exists.
        lifecycleScope.launchWhenResumed {
            Timber.d("start")
            while (isActive && flightViewModel.shootingImagePicture.value !is Result.Success) {
                Timber.d("waiting..")
                delay(1000)
            }

            // Reaching here with isActive false means the loop ended because the scope was
            // cancelled, not because a photo arrived.
            if (!isActive) {
                Timber.d("isActive=$isActive")
                return@launchWhenResumed
            }

            // SET INITIAL VALUES
            try {
                Timber.d("fetch KeyPhotoFileFormat")

                // A null from the read or any exception lands in the else branch or the catch
                // below, leaving both format buttons as inflated.
                retry({
                    CameraKey.KeyPhotoFileFormat.create(ComponentIndexType.LEFT_OR_MAIN)
                        .getSuspededOrNull { NewDJIErrorException(it) }
                }, 3, 1000L).apply {
                    Timber.d("fetch KeyPhotoFileFormat success $this")
                }.let {
                    // Only JPEG and RAW_JPEG have buttons; any other format leaves the group
                    // unchecked.
                    when (it) {
                        PhotoFileFormat.JPEG -> {
                            binding.jpeg.isChecked = true
                        }
                        PhotoFileFormat.RAW_JPEG -> {
                            binding.rawJpeg.isChecked = true
                        }
                        else -> {
                            //do nothing
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "fetch KeyPhotoFileFormat failed")
            }

            try {
                Timber.d("fetch KeyShutterSpeed")

                retry({
                    CameraKey.KeyShutterSpeed.create(ComponentIndexType.LEFT_OR_MAIN)
                        .getSuspededOrNull { NewDJIErrorException(it) }
                }, 3, 1000L).apply {
                    Timber.d("fetch KeyShutterSpeed success $this")
                }.let {
                    // The when yields the matching chip or null, and the safe call skips speeds
                    // that have no chip.
                    when (it) {
                        CameraShutterSpeed.SHUTTER_SPEED1_1000 -> binding.shutter1000
                        CameraShutterSpeed.SHUTTER_SPEED1_1250 -> binding.shutter1250
                        CameraShutterSpeed.SHUTTER_SPEED1_1600 -> binding.shutter1600
                        CameraShutterSpeed.SHUTTER_SPEED1_2000 -> binding.shutter2000
                        CameraShutterSpeed.SHUTTER_SPEED1_2500 -> binding.shutter2500
                        CameraShutterSpeed.SHUTTER_SPEED1_3200 -> binding.shutter3200
                        CameraShutterSpeed.SHUTTER_SPEED1_4000 -> binding.shutter4000
                        else -> null
                    }?.isChecked = true
                }
            } catch (e: Exception) {
                Timber.e(e, "fetch KeyShutterSpeed failed")
            }



            // LISTEN TO KEYS
            binding.photoFileRadioGroup.setOnCheckedChangeListener { group, i ->
                when (i) {
                    // The chosen format is written to the main camera with no result callback; ids
                    // not listed here are ignored.
                    R.id.jpeg -> {
                        CameraKey.KeyPhotoFileFormat.create(ComponentIndexType.LEFT_OR_MAIN)
                            .set(PhotoFileFormat.JPEG)
                    }
                    R.id.raw_jpeg -> {
                        CameraKey.KeyPhotoFileFormat.create(ComponentIndexType.LEFT_OR_MAIN)
                            .set(PhotoFileFormat.RAW_JPEG)
                    }
                }
            }

            // This listener and the format listener are attached only after the stored values were
            // checked above, so restoring the camera's current values does not write them back.
            binding.shutterChipsGroupFilter.setOnCheckedChangeListener { _, i ->
                when (i) {
                    R.id.shutter_1000 -> setShutterSpeed(CameraShutterSpeed.SHUTTER_SPEED1_1000)
                    R.id.shutter_1250 -> setShutterSpeed(CameraShutterSpeed.SHUTTER_SPEED1_1250)
                    R.id.shutter_1600 -> setShutterSpeed(CameraShutterSpeed.SHUTTER_SPEED1_1600)
                    R.id.shutter_2000 -> setShutterSpeed(CameraShutterSpeed.SHUTTER_SPEED1_2000)
                    R.id.shutter_2500 -> setShutterSpeed(CameraShutterSpeed.SHUTTER_SPEED1_2500)
                    R.id.shutter_3200 -> setShutterSpeed(CameraShutterSpeed.SHUTTER_SPEED1_3200)
                    R.id.shutter_4000 -> setShutterSpeed(CameraShutterSpeed.SHUTTER_SPEED1_4000)
                }
            }

            // getFRVRange returns null when either bound can't be read, and then the focus seeker
            // is hidden instead of configured.
            getFRVRange()?.let { (min, max) ->

                binding.focusRingValue.show()
                binding.focusRingValue.setMin(min)
                binding.focusRingValue.setMax(max)
                binding.focusRingValue.paramName.text = "Focus ring value"

                // Camera-side changes move the seeker. The listener is registered with the dialog
                // as holder, which is what cancelListen(this) in onDestroyView removes.
                CameraKey.KeyCameraFocusRingValue.create(ComponentIndexType.LEFT_OR_MAIN)
                    .listen(this@TakePhotoDialog) { value ->
                        value?.let { binding.focusRingValue.setValue(it) }
                    }

                // Holds the write started by the latest touch release; cancelling it before
                // launching the next one means a new value is not held up by a slower earlier
                // write.
                var trackingTouch: Job? = null
                binding.focusRingValue.setSeekerListener(object : ParameterSeekerV2.ParameterSeekerV2Listener() {
                    override fun onSeeking(seekParams: SeekParams?) {

                    }

                    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

                    }

                    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                        trackingTouch?.cancel()
                        // setCameraFRV suspends, so the write needs a coroutine; only the release
                        // triggers a write, not each seek step.
                        trackingTouch = lifecycleScope.launch {
                            setCameraFRV(seekBar.progress)
                        }
                    }
                })
            } ?: binding.focusRingValue.hide()

            // This listener only logs; the chips are set once from the read below.
            CameraKey.KeyAperture.create(ComponentIndexType.LEFT_OR_MAIN)
                .listen(this@TakePhotoDialog) { Timber.d("KeyAperture changed: $it") }
            binding.apertureChipsGroupFilter.setOnCheckedChangeListener { _, i ->
                when (i) {
                    R.id.aperture_f2_8 -> setAperture(CameraAperture.F2_8)
                    R.id.aperture_f3_2 -> setAperture(CameraAperture.F3_2)
                    R.id.aperture_f3_5 -> setAperture(CameraAperture.F3_5)
                    R.id.aperture_f4 -> setAperture(CameraAperture.F4)
                    R.id.aperture_f5_6 -> setAperture(CameraAperture.F5_6)
                }
            }


            listOf(
                CameraAperture.F2_8,
                CameraAperture.F3_2,
                CameraAperture.F3_5,
                CameraAperture.F4,
                CameraAperture.F5_6
            ).run {
                try {


                    // The aperture is read with a 500 ms argument to retry; a value without a
                    // chip, null or an exception leaves all aperture chips unchecked.
                    retry({
                        CameraKey.KeyAperture.create(ComponentIndexType.LEFT_OR_MAIN)
                            .getSuspededOrNull { NewDJIErrorException(it) }
                    }, 3, 500L).let {
                        when (it) {
                            CameraAperture.F2_8 -> {
                                binding.apertureF28
                            }
                            CameraAperture.F3_2 -> {
                                binding.apertureF32
                            }
                            CameraAperture.F3_5 -> {
                                binding.apertureF35
                            }
                            CameraAperture.F4 -> {
                                binding.apertureF4
                            }
                            CameraAperture.F5_6 -> {
                                binding.apertureF56
                            }
                            else -> null
                        }?.isChecked = true
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }






        }

        // The root is returned at once while the coroutine above keeps waiting for a photo in the
        // background.
        return binding.root
    }

    /**
     * Success and failure are only logged; the chip stays checked either way.
     */
    fun setAperture(cameraAperture: CameraAperture) {
        Timber.d("setAperture($cameraAperture)")
        CameraKey.KeyAperture.create(ComponentIndexType.LEFT_OR_MAIN).set(
            cameraAperture,
            { Timber.d("setAperture($cameraAperture) success") },
            { error -> Timber.e("setAperture($cameraAperture) failed: $error") }
        )
    }

    /**
     * Written without callbacks, so a failed write is not reported here.
     */
    fun setShutterSpeed(cameraShutterSpeed: CameraShutterSpeed) {
        CameraKey.KeyShutterSpeed.create(ComponentIndexType.LEFT_OR_MAIN).set(cameraShutterSpeed)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes every key listener registered with this dialog as holder, here the focus-ring
        // and aperture listeners.
        KeyManager.getInstance().cancelListen(this)
    }

    /**
     * When the drone has no camera module the safe call does nothing. Exceptions are logged rather
     * than rethrown, so a failed write does not break the launching coroutine.
     */
    suspend fun setCameraFRV(value: Int) {
        Timber.d("setCameraFRV(value=${value})")
        try {
            DroneManager.instance.drone.cameraModule?.setFocusRingValue(value)
        } catch (e: Exception) {
            Timber.e(e, "setCameraFRV(value=${value})")
        }
    }

    /**
     * Both bounds are read one after the other; the range exists only if both reads return a
     * value.
     */
    suspend fun getFRVRange(): Pair<Int, Int>? {
        val min = CameraKey.KeyCameraFocusRingMinValue.create(ComponentIndexType.LEFT_OR_MAIN)
            .getSuspededOrNull { NewDJIErrorException(it) }
        val max = CameraKey.KeyCameraFocusRingMaxValue.create(ComponentIndexType.LEFT_OR_MAIN)
            .getSuspededOrNull { NewDJIErrorException(it) }

        return if (min != null && max != null) {
            min to max
        } else {
            null
        }
    }

    override fun onResume() {
        super.onResume()
        // The size is reapplied on every resume at 80% of the screen in each direction, e.g.
        // 2400x1080 pixels gives a 1920x864 window.
        setDialogConfiguration()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        //cancel preview
        Timber.d("onDismiss()")

        // Stops any preview still loading; detaching the lifecycle owner and view model stops data
        // binding from updating views, and clearing the image drops the bitmap reference.
        MissionManager.getInstance().cancelLoadingPreview()
        binding.lifecycleOwner = null
        binding.flightViewModel = null
        binding.imageView.setImageBitmap(null)

        // The reset is given an empty callback, so nothing here depends on when it completes.
        mediaFile?.resetPreview { }
        (binding.root as? ViewGroup)?.removeView(binding.cameraSettingsPanel)


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Success stores the result and shows it, with arrow navigation when it holds several
        // files; Loading shows the full overlay before the first photo and only the animation
        // after it; any other result hides progress and closes the dialog if no photo was ever
        // shown.
        flightViewModel.shootingImagePicture.observe(viewLifecycleOwner) { result ->
            if (result is Result.Success) {
                isFirstImagePreview = false
                mediaFile = result.data
                // A list result holds several files, so paging between them is set up instead of
                // showing a single preview.
                if (mediaFile is NewSdkMediaFileInfoList) {
                    initLeftRightButtons(mediaFile as NewSdkMediaFileInfoList)
                } else {
                    binding.imageView.setImageBitmap(result.data.preview)
                    Timber.d("preview size: ${result.data.preview?.width}x${result.data.preview?.height}")
                }
                binding.imageView.setImageBitmap(result.data.preview)
                Timber.d("preview size: ${result.data.preview?.width}x${result.data.preview?.height}")
                binding.photoTakenOverlay.hide()
                binding.animationView.hide()
            } else if (result is Result.Loading) {
                if (isFirstImagePreview) {
                    binding.photoTakenOverlay.show()
                    binding.brightnessLayout.hide()
                    binding.expandCameraSettingsButton.show()
                } else {
                    binding.animationView.show()
                }
                binding.arrowRight.hide()
                binding.arrowLeft.hide()
            } else {
                Timber.d("result-> $result")
                Timber.d("1")
                binding.photoTakenOverlay.hide()
                if (isFirstImagePreview) {
                    dismiss()
                }
                binding.animationView.hide()
                binding.arrowRight.hide()
                binding.arrowLeft.hide()
            }
        }

        // A shutter speed slower than 1/2000 s on a scouting mission that captures between 1 and 2
        // m at 10 kph or more raises a warning before flying. For example 1/1000 s (0.001 >
        // 0.0005) at 1.5 m and 12 kph warns, while 1/2500 s (0.0004) goes straight on.
        flightViewModel.cameraShutterSpeedRequestLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> {
                    val value = result.data.value()
                    val mission = flightViewModel.onMissionLoaded.value
                    if (value > (1f / 2000f) && mission is ScoutingMission &&
                        mission.capturingHeightMeters in 1f..2f && mission.speedKph >= 10
                    ) {
                        AlertDialog.Builder(requireContext()).apply {
                            setTitle("Warning!")
                            setMessage("The shutter speed you selected it too slow and might cause blurry images. Please keep the value on 1/1600 or above.")
                            setPositiveButton("It's Ok, just start") { dialog, _ ->
                                dialog.dismiss()
                                // Proceeding from the warning continues the flight the same way as
                                // the no-warning path below.
                                flightViewModel.onPlayAfterCalibrationClick()
                                dismiss()
                                Timber.d("2")
                            }
                            setNegativeButton("Let me fix it") { dialog, _ ->
                                dialog.dismiss()
                                Timber.d("3")
                            }
                        }.create()?.show()
                        // Returning here keeps this dialog open until the pilot answers the
                        // warning.
                        return@observe
                    }
                    flightViewModel.onPlayAfterCalibrationClick()
                    dismiss()
                    Timber.d("4")
                }
                else -> {
                    // Any non-success result still continues the flight and closes the dialog.
                    flightViewModel.onPlayAfterCalibrationClick()
                    dismiss()
                    Timber.d("5")
                }
            }

        }

        // The executor state is read once when the view is created. In CALIBRATION_IMAGE the
        // button starts the camera-settings check; in any other state it is relabelled and only
        // closes the dialog.
        when (flightViewModel.missionExecutorState.value) {
            MissionExecutorState.CALIBRATION_IMAGE -> {
                binding.takeoffNowButton.setOnClickListener {
                    flightViewModel.checkCameraSettingsBeforeFlight()
                }
            }
            else -> {
                binding.takeoffNowButton.setText(translate("take_photo_button_close"))
                binding.takeoffNowButton.setOnClickListener {
                    // dismissAllowingStateLoss lets the dialog close even after the fragment's
                    // state has been saved.
                    dismissAllowingStateLoss()
                    Timber.d("6")
                }
            }
        }

        // The cancel button stays hidden until a Success arrives carrying the callback it should
        // run.
        flightViewModel.onEnablingCancelAndFlyButton.observe(viewLifecycleOwner) { result ->
            if (result is Result.Success) {
                result.data.let { onCancelAndFixClick ->
                    binding.cancelTakingPhotoButton.show()
                    binding.cancelTakingPhotoButton.setOnClickListener {
                        onCancelAndFixClick.invoke()
                    }
                }
            }

        }

        // The seek bar works on positions 0..n-1 labelled with the list's values, starting at the
        // position of 0; the default list gives nine ticks, max 8, progress 4.
        flightViewModel.brightnessListLiveData.observe(viewLifecycleOwner) { brightnessList ->
            this.brightnessList = brightnessList
            val valuesArray = brightnessList.map { it.toString() }.toTypedArray()
            val index = brightnessList.indexOf(0)
            binding.brightnessSeekBar.apply {
                setTickCount(valuesArray.size)
                setMin(0f)
                setMax((valuesArray.size - 1).toFloat())
                // The dollar sign is escaped so the library's placeholder reaches it literally
                // instead of being read as a Kotlin template.
                setIndicatorTextFormat("\${TICK_TEXT}")
                customTickTexts(valuesArray)
                setProgress(index.toFloat())
            }
        }

        binding.expandCameraSettingsButton.setOnClickListener {
            binding.expandCameraSettingsButton.hide()
            binding.closeBrightnessButton.show()
            binding.brightnessLayout.show()
        }

        binding.closeBrightnessButton.click {
            binding.closeBrightnessButton.hide()
            binding.expandCameraSettingsButton.show()
            binding.brightnessLayout.hide()
        }

        // The incoming brightness value is mapped back to its position; a null or a value not in
        // the list leaves the bar where it is.
        flightViewModel.brightnessLiveData.observe(viewLifecycleOwner) { brightness ->
            val index = brightness?.let {
                brightnessList.indexOf(brightness)
            } ?: -1
            if (index != -1) {
                binding.brightnessSeekBar.setProgress(index.toFloat())
            }
        }

        binding.resetButton.setOnClickListener {
            // The current value is looked up through the bar's position, and the view model is
            // called only when brightness is not already 0.
            val brightness = brightnessList[binding.brightnessSeekBar.progress]
            if (brightness != 0) {
                flightViewModel.onBrightnessChange(0)
            }
        }

        binding.brightnessSeekBar.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                Timber.d("onSeeking %s", seekParams)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
                Timber.d("onStartTrackingTouch %s", binding.brightnessSeekBar.progress)
                Timber.d("progressFloat %s", binding.brightnessSeekBar.progressFloat)
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                Timber.d("onStopTrackingTouch %s", binding.brightnessSeekBar.progress)
                Timber.d("progressFloat %s", binding.brightnessSeekBar.progressFloat)
                // The value is sent only when the touch is released, while onSeeking only logs, so
                // dragging does not send every step.
                val brightness = brightnessList[binding.brightnessSeekBar.progress]
                Timber.d("brightness= %s", brightness)
                flightViewModel.onBrightnessChange(brightness)
            }

        })

    }

    /**
     * currentIndex is captured by both click handlers and starts at the first entry; the list's
     * own preview is shown first.
     */
    private fun initLeftRightButtons(mediaFile: NewSdkMediaFileInfoList) {
        val mediaFileList = mediaFile._mediaFileList
        var currentIndex = 0
        binding.arrowRight.show()
        binding.arrowLeft.show()
        refreshLeftRightButtons(currentIndex, mediaFileList)

        binding.imageView.setImageBitmap(mediaFile.preview)
        Timber.d("preview size: ${mediaFile.preview?.width}x${mediaFile.preview?.height}")

        binding.arrowRight.setOnClickListener {
            // The index stays within 0..size-1, so repeated clicks at either end leave the shown
            // image unchanged.
            if (currentIndex < mediaFileList.size - 1) {
                currentIndex++
                binding.imageView.setImageBitmap(mediaFileList[currentIndex].preview)
            }
            refreshLeftRightButtons(currentIndex, mediaFileList)
        }
        binding.arrowLeft.setOnClickListener {
            if (currentIndex > 0) {
                currentIndex--
                binding.imageView.setImageBitmap(mediaFileList[currentIndex].preview)
            }
            refreshLeftRightButtons(currentIndex, mediaFileList)
        }
    }

    private fun refreshLeftRightButtons(
        currentIndex: Int,
        mediaFileList: List<NewSdkMediaFileInfo>
    ) {
        if (currentIndex > 0) {
            binding.arrowRight.show()
        } else {
            binding.arrowRight.show()
        }
        if (currentIndex < mediaFileList.size - 1) {
            binding.arrowLeft.show()
        } else {
            binding.arrowLeft.show()
        }
    }

    private fun setDialogConfiguration() {
        // Both dimensions are scaled by 0.8 and truncated to whole pixels by toInt.
        val (width, height) = getWindowSize()
        val w = with(width) { this * 0.8 }
        val h = with(height) { this * 0.8 }
        dialog?.window?.setLayout(w.toInt(), h.toInt())
    }

    private fun getWindowSize(): Pair<Int, Int> {
        // System resources give the full display size, not the app window's; the Rect only turns
        // the two values into a width and height pair.
        val displayMetrics = Resources.getSystem().displayMetrics
        val rect = Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
        return Pair(rect.width(), rect.height())
    }

    companion object {
        @JvmStatic
        fun newInstance(): TakePhotoDialog {
            return TakePhotoDialog()
        }
    }

}
