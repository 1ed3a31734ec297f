/*
 * Shared Kotlin helpers: shortcuts for views, fragments and dialogs, a way to combine LiveData,
 * coordinate conversions, a retry loop and coroutine wrappers around DJI key reads. The suspend
 * readers turn the SDK's success and failure callbacks into one resume. Each caught retry attempt
 * runs inside logTime, so its duration is logged.
 */
package com.lanvatro.sky.helpers

import android.content.res.Resources
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.lanvatro.sky.drone_control.drone.DroneError
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyLatLng3D
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import dji.v5.common.error.IDJIError
import dji.v5.et.get
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import timber.log.Timber

internal fun ViewGroup.inflate(resource: Int, attach: Boolean = false): View =
    LayoutInflater.from(context).inflate(resource, this, attach)

/**
 * The lambda's return value is ignored, and the transaction it changed is committed right after.
 */
internal fun AppCompatActivity.withTransaction(transaction: (FragmentTransaction) -> FragmentTransaction) {
    val fragmentTransaction = supportFragmentManager.beginTransaction()
    transaction(fragmentTransaction)
    fragmentTransaction.commit()
}

internal fun View.hide() {
    visibility = View.GONE
}

internal fun View.show() {
    visibility = View.VISIBLE
}

internal fun View.click(onClick: () -> Unit) {
    setOnClickListener { onClick() }
}

internal fun View.showIf(condition: Boolean) {
    if (condition) {
        visibility = View.VISIBLE
    }
}

/**
 * The command is queued before it runs, so it stays in the deque even if execute throws.
 */
internal fun ArrayDeque<in RemovableCommand>.addAndExecute(command: RemovableCommand) {
    add(command)
    command.execute()
}

/**
 * Width comes from the whole screen's metrics: 80 on a 1080-pixel-wide screen gives 864 pixels.
 * The height wraps its content, and nothing happens while there is no dialog.
 */
internal fun DialogFragment.setWidthPercent(percentage: Int) {
    val percent = percentage.toFloat() / 100
    val dm = Resources.getSystem().displayMetrics
    val rect = dm.run { Rect(0, 0, widthPixels, heightPixels) }
    val percentWidth = rect.width() * percent
    dialog?.window?.setLayout(percentWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
}

internal fun LocationCoordinate3D.toMyLatLng() = MyLatLng(this.latitude.toDouble(), this.longitude.toDouble())

/**
 * A change in either source reruns block with both current values, and a source that has not
 * emitted yet gives null.
 */
internal fun <T, K, R> LiveData<T>.combineWith(liveData: LiveData<K>, block: (T?, K?) -> R?): LiveData<R> {
    val result = MediatorLiveData<R>()
    result.addSource(this) {
        result.value = block.invoke(this.value, liveData.value)
    }
    result.addSource(liveData) {
        result.value = block.invoke(this.value, liveData.value)
    }
    return result
}

internal fun MyLatLng3D.toMyLatLng() = MyLatLng(latitude, longitude)

/**
 * Calls [func] until it succeeds, waiting [delay] ms after each failure.
 * Once the attempts are used up, a final call is made whose failure is not caught.
 */
suspend fun <T> retry(
    func: suspend (Int) -> T,
    attempts: Int = 5,
    delay: Long = 800
): T {
    // With attempts=5, calls 1 to 5 are caught, each followed by a pause. A sixth call then runs
    // uncaught.
    var remaining = attempts
    while (true) {
        try {
            // attempts - remaining + 1 numbers the tries from 1 upward for func.
            return logTime { func.invoke(attempts - remaining + 1) }
        } catch (e: Exception) {
            Timber.e(e, "retry(), repeat=$remaining")
            delay(delay)
        }

        remaining--
        if (remaining == 0) {
            // This last call skips logTime, and its exception reaches the caller.
            return func.invoke(attempts - remaining + 1)
        }
    }
}

inline fun <T> logTime(block: () -> T): T {
    val start = System.currentTimeMillis()
    val result = block.invoke()
    // Milliseconds divided by 1000.0 give fractional seconds, so 1500 ms logs 1.5. A throwing
    // block logs nothing.
    val seconds = (System.currentTimeMillis() - start) / 1000.0
    Timber.d("time=$seconds seconds")

    return result
}

/** Reads the key, resuming with null (and logging the error) when the read fails. */
suspend fun <Result : Any?> DJIKey<Result>.getSuspededOrNull(createThrowable: ((IDJIError) -> NewDJIErrorException)? = null) =
    suspendCoroutine<Result?> { continuation ->
        get(
            { continuation.resume(it) },
            { error ->
                val cause = createThrowable?.invoke(error)
                ?: NewDJIErrorException(error)
                Timber.e(cause)
                // A failure still resumes normally, so callers only see null.
                continuation.resume(null)
        })
    }

suspend fun <Result : Any> DJIKey<Result>.getSuspeded() = suspendCoroutine<Result> { continuation ->
    get(
        { accelerometer ->
            if (accelerometer != null) {
                continuation.resume(accelerometer)
            } else {
                // A successful read that gives null is treated as a failure, because the return
                // type is non-null.
                continuation.resumeWithException(DroneError("result is null"))
            }
        },
        { error ->
            val cause = NewDJIErrorException(error)
            Timber.e(cause)
            continuation.resumeWithException(cause)
        })
}

/**
 * Keeps only Unicode letters and digits, so spaces and punctuation are dropped.
 */
fun String.removeSpecialCharacters() = this.filter { it.isLetterOrDigit() }

private inline fun <T> measureTimeMillisAndLog(message: String, block: () -> T): T {
    val start = System.currentTimeMillis()
    val result = block.invoke()
    Timber.d("$message, total time: ${System.currentTimeMillis() - start}, result is: $result")
    return result
}

/**
 * Inserts the first element at every position of each permutation of the rest. For [a, b], the
 * permutation [b] yields [a, b] and [b, a]. Empty and single-item lists return themselves as the
 * only permutation.
 */
fun <T> List<T>.permutations(): List<List<T>> {
    if (size <= 1) return listOf(this)
    val perms = mutableListOf<List<T>>()
    val toInsert = first()
    for (perm in drop(1).permutations()) {
        (0..perm.size).forEach {
            val newPerm = perm.toMutableList()
            newPerm.add(it, toInsert)
            perms.add(newPerm)
        }
    }
    return perms
}
