/*
 * Turns a Retrofit Call into a suspending call: enqueue runs it asynchronously, and exactly one
 * callback resumes the coroutine with the body or an exception.
 */
package com.lanvatro.sky.data.network

import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Runs the call and returns its body; a response that is not 2xx throws [ErrorResponse] with its
 * code and error body. Cancelling the coroutine cancels the call.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> Call<T>.suspendCall(): T = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) {
                continuation.resume(response.body() as T)
            } else {
                // string() reads the whole error body and closes it, so ErrorResponse holds the
                // only copy.
                continuation.resumeWithException(ErrorResponse(response.code(), response.errorBody()?.string()))
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            // Network and body conversion failures arrive here as they are, not wrapped.
            continuation.resumeWithException(t)
        }
    })
}
