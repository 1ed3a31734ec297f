/*
 * Full-screen dialog shown while a flight mission takes a calibration or preview photo. It shows
 * the photo, lets the user set camera options and brightness, and then starts or closes the
 * mission. Photo previews, camera types, brightness values and the shutter-speed check all come
 * from the activity-scoped FlightWPViewModel through LiveData observers. Camera file format,
 * shutter speed, aperture and focus ring are read from and written to the main camera through the
 * DJI KeyManager keys. Those camera controls are only wired up once the first preview has loaded.
 * Their key listeners, registered with this fragment as holder, are removed in onDestroyView.
 */
package com.lanvatro.sky.ui.flight_wp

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
import com.lanvatro.sky.databinding.WpTakePhotoDialogBinding
import com.lanvatro.sky.drone_control.DroneManager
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
import dji.v5.common.error.IDJIError
import dji.v5.et.create
import dji.v5.et.listen
import dji.v5.et.set
import dji.v5.manager.KeyManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import timber.log.Timber

class WpTakePhotoDialog : DialogFragment() {

    /**
     * Shared with the hosting activity, so preview, brightness and mission state are the same
     * objects the flight screen uses.
     */
    val flightViewModel: FlightWPViewModel by activityViewModels()

    /**
     * Last successful preview; kept so onDismiss can call resetPreview on it.
     */
    private var mediaFile: MediaFileInfo? = null

    /**
     * Stays true until the first Success preview arrives; Loading and error results act
     * differently before and after that.
     */
    var isFirstImagePreview = true

    /**
     * Brightness offsets indexed by seek bar tick; replaced by brightnessListLiveData, so the seek
     * bar progress is always an index into this list.
     */
    private var brightnessList: List<Int> = listOf(-4, -3, -2, -1, 0, 1, 2, 3, 4)

    companion object {
        @JvmStatic
        fun newInstance() = WpTakePhotoDialog()
    }

    /**
     * Non-cancelable, so back press and outside taps do nothing; the dialog closes only through
     * its buttons or the observers that call dismiss.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("show TakePhotoDialog")
        setStyle(STYLE_NO_TITLE, R.style.ThemeOverlay_AppCompat_Dialog_Alert)
        isCancelable = false
    }

    internal lateinit var binding: WpTakePhotoDialogBinding

    /**
     * Binds the layout and shows the RGB/NDVI toggle when the camera offers it. It then launches
     * the coroutine that syncs camera controls with the hardware once a preview exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WpTakePhotoDialogBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this.viewLifecycleOwner
        binding.flightViewModel = flightViewModel

        // Transparent window background lets the layout's own shape show; the title feature is
        // requested before the view is attached.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        flightViewModel.fetchCameraTypes()
        // The toggle is shown only when the camera reports more than one type and one of them is
        // RGB_AND_NDVI; otherwise the whole feature block is hidden.
        flightViewModel.cameraSupportedTypesData.observe(viewLifecycleOwner) { cameraSupportedTypesData ->
            if (cameraSupportedTypesData.cameraSupportedTypesList.size > 1 &&
                cameraSupportedTypesData.cameraSupportedTypesList.contains(CameraTypes.RGB_AND_NDVI)
            ) {
                binding.cameraFeatures.show()
                // The checked state is set before the listener is replaced, so this sync does not
                // send a selectCameraType call back to the view model.
                binding.msFeatureCheckbox.isChecked =
                    cameraSupportedTypesData.selected == CameraTypes.RGB_AND_NDVI
                binding.msFeatureCheckbox.setOnCheckedChangeListener { _, checked ->
                    if (checked) {
                        flightViewModel.selectCameraType(CameraTypes.RGB_AND_NDVI)
                    } else {
                        flightViewModel.selectCameraType(CameraTypes.RGB)
                    }
                }
            } else {
                binding.cameraFeatures.hide()
            }
        }

        // Runs only while the fragment is resumed and is cancelled with its lifecycle; isActive
        // guards both the wait loop and the setup below.
        lifecycleScope.launchWhenResumed {
            Timber.d("start")
            // camera settings are read only once the first preview has arrived
            while (isActive && flightViewModel.shootingImagePicture.value !is Result.Success) {
                Timber.d("waiting..")
                delay(1000)
            }

            // Each chip or radio button is checked from the camera's current value before its
            // change listener is attached. This order keeps these programmatic checks from writing
            // the same value back to the camera.
            if(isActive) {
                try {
                    Timber.d("fetch KeyPhotoFileFormat")
                    // Passed to retry with 3 and 1000 ms; if it still throws, the error is logged
                    // and no format button is checked.
                    val fileFormat = retry({
                        readPhotoFileFormat(it)
                    }, 3, 1000L)
                    Timber.d("fetch KeyPhotoFileFormat success $fileFormat")
                    // Formats other than JPEG and RAW_JPEG have no radio button, so neither is
                    // checked.
                    when (fileFormat) {
                        PhotoFileFormat.JPEG -> binding.jpeg.isChecked = true
                        PhotoFileFormat.RAW_JPEG -> binding.rawJpeg.isChecked = true
                        else -> {
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e, "fetch KeyPhotoFileFormat failed")
                }

                try {
                    Timber.d("fetch KeyShutterSpeed")
                    val shutterSpeed = retry({
                        readShutterSpeed(it)
                    }, 3, 1000L)
                    Timber.d("fetch KeyShutterSpeed success $shutterSpeed")
                    // Speeds outside the seven chips from 1/1000 to 1/4000 leave every chip
                    // unchecked.
                    val chip = when (shutterSpeed) {
                        CameraShutterSpeed.SHUTTER_SPEED1_1000 -> binding.shutter1000
                        CameraShutterSpeed.SHUTTER_SPEED1_1250 -> binding.shutter1250
                        CameraShutterSpeed.SHUTTER_SPEED1_1600 -> binding.shutter1600
                        CameraShutterSpeed.SHUTTER_SPEED1_2000 -> binding.shutter2000
                        CameraShutterSpeed.SHUTTER_SPEED1_2500 -> binding.shutter2500
                        CameraShutterSpeed.SHUTTER_SPEED1_3200 -> binding.shutter3200
                        CameraShutterSpeed.SHUTTER_SPEED1_4000 -> binding.shutter4000
                        else -> null
                    }
                    chip?.isChecked = true
                } catch (e: Exception) {
                    Timber.e(e, "fetch KeyShutterSpeed failed")
                }

                // The format is written without callbacks, so a failed write is not reported here.
                binding.photoFileRadioGroup.setOnCheckedChangeListener { _, id ->
                    when (id) {
                        R.id.jpeg -> CameraKey.KeyPhotoFileFormat.create(ComponentIndexType.LEFT_OR_MAIN).set(
                            PhotoFileFormat.JPEG
                        )
                        R.id.raw_jpeg -> CameraKey.KeyPhotoFileFormat.create(ComponentIndexType.LEFT_OR_MAIN)
                            .set(
                                PhotoFileFormat.RAW_JPEG
                            )
                        else -> {
                        }
                    }
                }

                binding.shutterChipsGroupFilter.setOnCheckedChangeListener { _, id ->
                    when (id) {
                        R.id.shutter_1000 -> setShutterSpeed(CameraShutterSpeed.SHUTTER_SPEED1_1000)
                        R.id.shutter_1250 -> setShutterSpeed(CameraShutterSpeed.SHUTTER_SPEED1_1250)
                        R.id.shutter_1600 -> setShutterSpeed(CameraShutterSpeed.SHUTTER_SPEED1_1600)
                        R.id.shutter_2000 -> setShutterSpeed(CameraShutterSpeed.SHUTTER_SPEED1_2000)
                        R.id.shutter_2500 -> setShutterSpeed(CameraShutterSpeed.SHUTTER_SPEED1_2500)
                        R.id.shutter_3200 -> setShutterSpeed(CameraShutterSpeed.SHUTTER_SPEED1_3200)
                        R.id.shutter_4000 -> setShutterSpeed(CameraShutterSpeed.SHUTTER_SPEED1_4000)
                    }
                }

                // The focus ring control appears only when the camera returns both a min and a max
                // focus ring value.
                val range = getFRVRange()
                if (range != null) {
                    binding.focusRingValue.show()
                    binding.focusRingValue.setMin(range.first)
                    binding.focusRingValue.setMax(range.second)
                    binding.focusRingValue.paramName.text = "Focus ring value"

                    // Camera pushes move the seeker to the live focus ring value; the update is
                    // deferred until resumed so binding is touched only while visible.
                    CameraKey.KeyCameraFocusRingValue.create(ComponentIndexType.LEFT_OR_MAIN)
                        .listen(this@WpTakePhotoDialog) {
                            lifecycleScope.launchWhenResumed {
                                it?.let { binding.focusRingValue.setValue(it) }
                            }
                        }

                    // Each user seek cancels the earlier pending set, so only the latest seeker
                    // value is sent to the focus ring.
                    val setFrvJob = Ref.ObjectRef<Job?>()
                    binding.focusRingValue.setSeekerListener(
                        CameraFocusSeekListener(setFrvJob, this@WpTakePhotoDialog)
                    )
                } else {
                    binding.focusRingValue.hide()
                }

                // Registered with this fragment as holder, so cancelListen in onDestroyView
                // removes it.
                CameraKey.KeyAperture.create(ComponentIndexType.LEFT_OR_MAIN)
                    .listen(this@WpTakePhotoDialog) { }

                binding.apertureChipsGroupFilter.setOnCheckedChangeListener { _, id ->
                    when (id) {
                        R.id.aperture_f2_8 -> setAperture(CameraAperture.F2_8)
                        R.id.aperture_f3_2 -> setAperture(CameraAperture.F3_2)
                        R.id.aperture_f3_5 -> setAperture(CameraAperture.F3_5)
                        R.id.aperture_f4 -> setAperture(CameraAperture.F4)
                        R.id.aperture_f5_6 -> setAperture(CameraAperture.F5_6)
                    }
                }

                val aperturePossibleValues = listOf(
                    CameraAperture.F2_8,
                    CameraAperture.F3_2,
                    CameraAperture.F3_5,
                    CameraAperture.F4,
                    CameraAperture.F5_6
                )

                // The aperture read uses a 500 ms retry interval, unlike the 1000 ms used for
                // format and shutter.
                try {
                    val aperture = retry({
                        readAperture(it)
                    }, 3, 500L)
                    val chip = when (aperture) {
                        CameraAperture.F2_8 -> binding.apertureF28
                        CameraAperture.F3_2 -> binding.apertureF32
                        CameraAperture.F3_5 -> binding.apertureF35
                        CameraAperture.F4 -> binding.apertureF4
                        CameraAperture.F5_6 -> binding.apertureF56
                        else -> null
                    }
                    chip?.isChecked = true
                } catch (e: Exception) {
                    Timber.e(e)
                }
            } else {
                Timber.d("isActive=$isActive")
            }
        }
        return binding.root
    }

    /**
     * Writes the aperture to the main camera and logs whether the camera accepted it.
     */
    fun setAperture(cameraAperture: CameraAperture) {
        Timber.d("setAperture($cameraAperture)")

        CameraKey.KeyAperture.create(ComponentIndexType.LEFT_OR_MAIN)
            .set(cameraAperture, {
                Timber.d("setAperture($cameraAperture) success")
            }, { error: IDJIError ->
                Timber.e("setAperture($cameraAperture) failed: $error")
            })
    }

    /**
     * Writes without callbacks, so success or failure is not logged.
     */
    fun setShutterSpeed(cameraShutterSpeed: CameraShutterSpeed) {
        CameraKey.KeyShutterSpeed.create(ComponentIndexType.LEFT_OR_MAIN)
            .set(cameraShutterSpeed)
    }

    /**
     * Drops every KeyManager listener registered with this fragment as holder, the focus ring and
     * aperture listeners included, so none fire after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        KeyManager.getInstance().cancelListen(this)
    }

    /**
     * Exceptions from the camera module are logged and swallowed; when cameraModule is null the
     * call does nothing.
     */
    suspend fun setCameraFRV(value: Int) {
        Timber.d("setCameraFRV(value=$value)")
        try {
            DroneManager.instance.drone.cameraModule?.setFocusRingValue(value)
        } catch (e: Exception) {
            Timber.e(e, "setCameraFRV(value=$value)")
        }
    }

    /**
     * Reads min then max one after the other; if either read yields null, the whole range is null
     * and the focus control stays hidden.
     */
    suspend fun getFRVRange(): Pair<Int, Int>? {
        val min = CameraKey.KeyCameraFocusRingMinValue
            .create(ComponentIndexType.LEFT_OR_MAIN)
            .getSuspededOrNull { error: IDJIError -> NewDJIErrorException(error) }
        val max = CameraKey.KeyCameraFocusRingMaxValue
            .create(ComponentIndexType.LEFT_OR_MAIN)
            .getSuspededOrNull { error: IDJIError -> NewDJIErrorException(error) }
        return if(min != null && max != null) {
            Pair(min, max)
        } else { null }
    }

    /**
     * Size is applied on each resume, after the dialog window exists.
     */
    override fun onResume() {
        super.onResume()
        setDialogConfiguration()
    }

    /**
     * Stops any pending preview load and detaches the binding from lifecycle and view model so it
     * holds no references after closing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Timber.d("onDismiss()")
        MissionManager.getInstance().cancelLoadingPreview()
        binding.lifecycleOwner = null
        binding.flightViewModel = null
        binding.imageView.setImageBitmap(null)
        // The result callback is left empty; the preview is reset without waiting for completion.
        mediaFile?.resetPreview {

        }
        (binding.root as? ViewGroup)?.removeView(binding.cameraSettingsPanel)
    }

    /**
     * Hooks the preview, shutter-check and brightness observers and sets the take-off button
     * behaviour for the current mission state.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Success shows the photo and marks the first preview done. Loading shows the overlay the
        // first time and the spinner after that. Any other result hides both, and it dismisses the
        // dialog only if no preview ever succeeded.
        flightViewModel.shootingImagePicture.observe(viewLifecycleOwner) { result ->
            if (result is Result.Success) {
                isFirstImagePreview = false
                mediaFile = result.data

                // A NewSdkMediaFileInfoList holds several images, so it gets arrow navigation.
                when(val data = mediaFile) {
                    is NewSdkMediaFileInfoList -> {
                        initLeftRightButtons(data)
                    }
                    else -> {
                        binding.imageView.setImageBitmap(result.data.preview)
                        Timber.d("preview size: ${result.data.preview?.width}x${result.data.preview?.height}")
                    }
                }

                binding.imageView.setImageBitmap(result.data.preview)
                Timber.d("preview size: ${result.data.preview?.width}x${result.data.preview?.height}")
                binding.photoTakenOverlay.hide()
                binding.animationView.hide()
            } else if (result is Result.Loading) {
                // On the first load the brightness panel starts collapsed, with only the expand
                // button visible.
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

        // Decides whether to warn before starting. With a ScoutingMission flown at 1 to 2 m and at
        // least 10 kph, a value() above 1/2000 (0.0005) raises the alert. For example, 0.000625
        // (1/1600) warns, while 0.0005 does not. Any non-Success result starts the mission without
        // checking.
        flightViewModel.cameraShutterSpeedRequestLiveData.observe(viewLifecycleOwner) { result ->
            if (result is Result.Success) {
                if (result.data.value() > 1f / 2000f &&
                    flightViewModel.onMissionLoaded.value.let { it is ScoutingMission && (1 <= it.capturingHeightMeters && it.capturingHeightMeters <= 2 && it.speedKph >= 10) }
                ) {
                    AlertDialog.Builder(requireContext())
                        .setTitle("Warning!")
                        .setMessage("The shutter speed you selected it too slow and might cause blurry images. Please keep the value on 1/1600 or above.")
                        .setPositiveButton("It's Ok, just start") { dialog, _ ->
                            dialog.dismiss()
                            // Starting goes through onPlayAfterCalibrationClick before this dialog
                            // closes.
                            flightViewModel.onPlayAfterCalibrationClick()
                            dismiss()
                            Timber.d("2")

                        }
                        .setNegativeButton("Let me fix it") { dialog, _ ->
                            dialog.dismiss()
                            // Only the alert closes, leaving this dialog open to change the
                            // shutter chip.
                            Timber.d("3")

                        }
                        .create()
                        ?.show()
                } else {
                    flightViewModel.onPlayAfterCalibrationClick()
                    dismiss()
                    Timber.d("4")

                }
            } else {
                flightViewModel.onPlayAfterCalibrationClick()
                dismiss()
                Timber.d("5")

            }
        }

        // result.data is the action the view model supplies; the cancel button appears only once
        // it arrives and runs it on click.
        flightViewModel.onEnablingCancelAndFlyButton.observe(viewLifecycleOwner) { result ->
            if (result is Result.Success) {
                binding.cancelTakingPhotoButton.show()
                binding.cancelTakingPhotoButton.setOnClickListener {
                    result.data()
                }
            }
        }

        // Read once when the view is created; in calibration the button starts the mission,
        // otherwise it is relabelled and only closes the dialog.
        if (flightViewModel.missionExecutorState.value == MissionExecutorState.CALIBRATION_IMAGE) {
            binding.takeoffNowButton.setOnClickListener {
                flightViewModel.onPlayAfterCalibrationClick()
                // dismissAllowingStateLoss lets the click close the dialog even after state has
                // been saved.
                dismissAllowingStateLoss()
                Timber.d("7")

            }
        } else {
            binding.takeoffNowButton.text = translate("take_photo_button_close")
            binding.takeoffNowButton.setOnClickListener {
                dismissAllowingStateLoss()
                Timber.d("6")

            }
        }

        // One tick per brightness value, with range 0 to size-1, so progress equals the list
        // index. For example, the list -4..4 gives 9 ticks, and the zero value sits at index 4,
        // where the bar starts.
        flightViewModel.brightnessListLiveData.observe(viewLifecycleOwner) { list ->
            brightnessList = list
            val labelsArray: Array<String> = list.map { it.toString() }.toTypedArray()

            val zeroIndex = list.indexOfFirst { it == 0 }

            binding.brightnessSeekBar.apply {
                tickCount = labelsArray.size
                min = 0f
                max = (labelsArray.size - 1).toFloat()
                setIndicatorTextFormat("\${TICK_TEXT}")
                customTickTexts(labelsArray)
                setProgress(zeroIndex.toFloat())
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

        // Moves the bar to the view model's brightness; null or values not in the list leave it
        // unchanged.
        flightViewModel.brightnessLiveData.observe(viewLifecycleOwner) { brigtness ->
            val index = brightnessList.indexOfFirst { brigtness != null && it == brigtness }
            if (index != -1) {
                binding.brightnessSeekBar.setProgress(index.toFloat())
            }
        }

        // Sends 0 only when the selected value is not already 0, avoiding a redundant change.
        binding.resetButton.setOnClickListener {
            if (brightnessList[binding.brightnessSeekBar.progress] != 0) {
                flightViewModel.onBrightnessChange(0)
            }
        }

        binding.brightnessSeekBar.setOnSeekChangeListener(object :
            OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                Timber.d("onSeeking %s", seekParams)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
                Timber.d("onStartTrackingTouch %s", binding.brightnessSeekBar.progress)
                Timber.d("progressFloat %s", binding.brightnessSeekBar.progressFloat)
            }

            // Brightness is sent only when the finger lifts, not on every intermediate onSeeking
            // step.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                Timber.d("onStopTrackingTouch %s", binding.brightnessSeekBar.progress)
                Timber.d("progressFloat %s", binding.brightnessSeekBar.progressFloat)

                val brightness = brightnessList[binding.brightnessSeekBar.progress]
                Timber.d("brightness= %s", brightness)
                flightViewModel.onBrightnessChange(brightness)
            }
        })
    }

    /**
     * Sets up arrow paging through the images of a multi-image preview. imageIndex is local and
     * captured by both click handlers, so each call starts a fresh pager at 0 showing
     * mediaFile.preview.
     */
    private fun initLeftRightButtons(mediaFile: NewSdkMediaFileInfoList) {

        val images = mediaFile._mediaFileList

        var imageIndex: Int = 0

        fun refreshButtons() {
            if (imageIndex > 0) {
                binding.arrowRight.show()
            } else {
                binding.arrowRight.show()
            }

            if (imageIndex < images.size - 1) {
                binding.arrowLeft.show()
            } else {
                binding.arrowLeft.show()
            }
        }

        binding.arrowRight.show()
        binding.arrowLeft.show()

        refreshButtons()

        binding.imageView.setImageBitmap(mediaFile.preview)
        Timber.d("preview size: ${mediaFile.preview?.width}x${mediaFile.preview?.height}")

        // The right arrow moves to the next image, up to images.size - 1; the left arrow moves
        // back to 0.
        binding.arrowRight.setOnClickListener {
            if (imageIndex < images.size - 1) {
                imageIndex++

                binding.imageView.setImageBitmap(images[imageIndex].preview)
            }
            refreshButtons()
        }

        binding.arrowLeft.setOnClickListener {
            if (imageIndex > 0) {
                imageIndex--

                binding.imageView.setImageBitmap(images[imageIndex].preview)
            }
            refreshButtons()
        }
    }

    /**
     * Sizes the dialog to 80% of the full display in each dimension. For example, a 1920x1080
     * display gives 1536x864.
     */
    private fun setDialogConfiguration() {
        val s = Resources.getSystem()
        val bounds = Rect(0, 0, s.displayMetrics.widthPixels, s.displayMetrics.heightPixels)
        val width = bounds.width().toDouble() * 0.8
        val height = bounds.height().toDouble() * 0.8
        dialog?.window?.setLayout(width.toInt(), height.toInt())
    }
}
