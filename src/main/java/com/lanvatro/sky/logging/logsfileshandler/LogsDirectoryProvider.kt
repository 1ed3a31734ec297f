/*
 * Supplies the folder where log files are written, zipped and listed.
 */
package com.lanvatro.sky.logging.logsfileshandler

import java.io.File

interface LogsDirectoryProvider {
    fun provideDirectory(): File
}
