/*
 * Suspending retry helpers: run a block up to times attempts, logging each failure and sleeping
 * between tries with a delay multiplied by factor and capped at maxDelay. retryPolicy lets the
 * final attempt's exception escape, while retryPolicy2 logs it and returns null.
 */
@file:JvmName("CoroutineExtensionsKt")

package com.lanvatro.sky.helpers

import kotlinx.coroutines.delay
import timber.log.Timber

suspend fun <T : Any?> retryPolicy(
    times: Int = Int.MAX_VALUE,
    initialDelay: Long = 100,
    maxDelay: Long = 1000,
    factor: Double = 2.0,
    block: suspend () -> T
): T {
    var currentDelay = initialDelay
    // With times of 1 or less this loop is skipped and only the final attempt runs.
    repeat(times - 1) {
        try {
            return block()
        } catch (e: Exception) {
            Timber.e(e)
        }
        delay(currentDelay)
        // With the defaults the waits are 100, 200, 400 and 800 ms, then 1000 ms for every later
        // try.
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    return block() // last attempt
}

@Suppress("unused")
suspend fun <T : Any?> retryPolicy2(
    times: Int = Int.MAX_VALUE,
    initialDelay: Long = 100,
    maxDelay: Long = 1000,
    factor: Double = 2.0,
    block: suspend () -> T): T? {
    var currentDelay = initialDelay
    repeat(times - 1) {
        try {
            return block()
        } catch (e: Exception) {
            Timber.e(e)
        }
        delay(currentDelay)
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    return try {
        block()
    } catch (e: Exception) {
        Timber.e(e)
        null
    }
}
