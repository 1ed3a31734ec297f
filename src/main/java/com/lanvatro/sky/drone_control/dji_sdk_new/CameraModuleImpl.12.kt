package com.lanvatro.sky.drone_control.dji_sdk_new

import android.graphics.PointF
import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.CameraSettings
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import com.lanvatro.sky.helpers.getSuspededOrNull
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.PhotoIntervalShootSettings
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.common.DoublePoint2D
import dji.v5.et.create
import dji.v5.et.createCamera
import dji.v5.et.get
import dji.v5.et.set
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Camera keys here target LEFT_OR_MAIN, and coroutines launched from this class run in
 * dataHandler's scope.
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class CameraModuleImpl private constructor(
	private val dataHandler: SdkDataHandler
) : CameraModule,
	CoroutineScope by dataHandler {

	companion object {

		@JvmStatic
		fun getFocusValueForHeight(height: Float): Int {
			val focusValuesMap =
				intArrayOf(42, 30, 25, 24, 21, 21, 20, 20, 19, 19)
			// Height is rounded and clamped to 1..10 before indexing, so no input goes out of
			// range. For example, 0.4 gives 42, 2.6 gives 25 and 15 gives 19. Negative heights
			// give 42.
			return focusValuesMap[(if (Math.round(height) < 1) 1 else Math.min(Math.round(height), 10)) - 1]
		}

		@JvmStatic
		fun getFocusValueForHeight2(height: Float): Int {
			val focusValuesMap =
				intArrayOf(42, 30, 25, 24, 21, 21, 20, 20, 19, 19)
			return focusValuesMap[(if (Math.round(height) < 1) 1 else Math.min(Math.round(height), 10)) - 1]
		}
	}

	override suspend fun shootPhoto() {
		Timber.d("shootPhoto()")
		// A null reading counts as not recording, so recording is not resumed afterwards.
		val wasRecording = CameraKey.KeyIsRecording.create(ComponentIndexType.LEFT_OR_MAIN)
			.getSuspededOrNull { NewDJIErrorException(it) } == true
		// Recording is stopped before the switch to single photo mode below.
		if (wasRecording) {
			Timber.d("shootPhoto(): video recording is active, stopping before taking photo")
			stopRecord()
			delay(300)
		}

		suspend fun switchSinglePhotoMode() {
			try {
				switchCameraToSingleMode()
			} catch (ex: Exception) {
				Timber.e(ex)
				// A failed mode switch is only logged. After 200 ms the photo is still attempted.
				delay(200)
			}
		}

		suspend fun startPhotoAndPossiblyResume() {
			try {
				startShootPhoto()
			} catch (ex: Throwable) {
				if (wasRecording) {
					try {
						Timber.d("shootPhoto(): resuming video recording after photo attempt")
						setCameraModeVideo()
						delay(300)
						startRecord()

					} catch (resumeError: Exception) {
						Timber.e(
							resumeError,
							"shootPhoto(): failed to resume video recording after photo attempt"
						)
					}
				}
				throw ex
			}

			// After a successful shot, recording resumes only if it was active on entry.
			if (wasRecording) {
				try {
					Timber.d("shootPhoto(): resuming video recording after photo attempt")
					setCameraModeVideo()
					delay(300)
					startRecord()
				} catch (resumeError: Exception) {
					Timber.e(
						resumeError,
						"shootPhoto(): failed to resume video recording after photo attempt"
					)
				}
			}
		}

		switchSinglePhotoMode()
		startPhotoAndPossiblyResume()

	}

	/**
	 * Each key call resumes the coroutine once, from either the success or the error callback. SDK
	 * errors surface as NewDJIErrorException.
	 */
	override suspend fun setFocusRingValue(value: Int) = suspendCoroutine<Unit> { continuation ->
		Timber.d("setFocusRingValue($value)")
		CameraKey.KeyCameraFocusRingValue.create(ComponentIndexType.LEFT_OR_MAIN).set(
			value,
			{ continuation.resume(Unit) },
			{ continuation.resumeWithException(NewDJIErrorException(it)) }
		)
	}

	override suspend fun getFocusRingValue() = suspendCoroutine<Int> { continuation ->
		Timber.d("getFocusRingValue()")
		CameraKey.KeyCameraFocusRingValue.create(ComponentIndexType.LEFT_OR_MAIN).get(
			{
				// A null reading becomes 0, both for setFocusValue and for the returned value.
				setFocusValue(it ?: 0)
				continuation.resume(it ?: 0)
			},
			{ continuation.resumeWithException(NewDJIErrorException(it)) }
		)
	}

	override suspend fun setFocusTarget(point: PointF) = suspendCoroutine<Unit> { continuation ->
		Timber.d("setFocusTarget(), $point")
		CameraKey.KeyCameraFocusTarget.create(ComponentIndexType.LEFT_OR_MAIN).set(
			DoublePoint2D(point.x.toDouble(), point.y.toDouble()),
			{ continuation.resume(Unit) },
			{ continuation.resumeWithException(NewDJIErrorException(it)) }
		)
	}

	override suspend fun setShootingTimeInterval(
		photoShootTimeInterval: Int
	) = suspendCoroutine<Unit> { continuation ->
		Timber.d("setShootingTimeInterval(), $photoShootTimeInterval")
		CameraKey.KeyPhotoIntervalShootSettings.createCamera(ComponentIndexType.LEFT_OR_MAIN).set(
			PhotoIntervalShootSettings(
				255,
				photoShootTimeInterval.toDouble()
			),
			{ continuation.resume(Unit) },
			{ continuation.resumeWithException(NewDJIErrorException(it)) }
		)
	}

	override suspend fun setPhotoFileFormat(
		fileFormat: CameraSettings.PhotoFileFormat
	) = suspendCoroutine<Unit> { continuation ->
		Timber.d("setPhotoFileFormat(), $fileFormat")
		CameraKey.KeyPhotoFileFormat.create(ComponentIndexType.LEFT_OR_MAIN).set(
			fileFormat.toSdk5Format(),
			{ continuation.resume(Unit) },
			{ continuation.resumeWithException(NewDJIErrorException(it)) }
		)
	}
}
