/*
 * Upload status of a log: uploading, uploaded or failed.
 */
package com.lanvatro.sky.data

enum class LogState{
    UPLOADED,
    FAILED,
    UPLOADING,
}
