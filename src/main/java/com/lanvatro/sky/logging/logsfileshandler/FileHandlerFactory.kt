/*
 * Builds the FileHandler that LogsFileHandlerImpl attaches, and rebuilds it after zipping.
 */
package com.lanvatro.sky.logging.logsfileshandler

import java.util.logging.FileHandler

interface FileHandlerFactory {
    fun createFileHandler() : FileHandler
}
