/*
 * Exception holding an error code and optional body, both joined into its message.
 */
package com.lanvatro.sky.data.network

data class ErrorResponse(var errorCode: Int, var errorBody: String?) :
    Exception("$errorCode $errorBody")
