/*
 * onResult takes a nullable error even when T is non-null.
 */
package com.lanvatro.sky.drone_control.drone

interface CompletionCallback<T : DroneError?> {
    fun onResult(error: T?)
}
