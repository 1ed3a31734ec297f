/*
 * Writes records through a shared java.util.logging Logger into rotating files, and packages them
 * as gzip archives on demand. Writing and packaging share one lock. gZippedFiles detaches and
 * closes the handler, zips each non-empty plain log file, deletes every source whose archive
 * exists, and then attaches a new handler. failedToUploadFiles only lists archives already in the
 * folder, or returns an empty list if the folder can't be listed.
 */
package com.lanvatro.sky.logging.logsfileshandler

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanvatro.sky.Constants
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.logging.Logger
import java.util.zip.GZIPOutputStream
import timber.log.Timber

class LogsFileHandlerImpl(var logsDirectoryProvider: LogsDirectoryProvider) : LogsFileHandler {

    private val LOGGER_NAME = "LanvaTro-File-Logger"
    /**
     * Used only for archive names, and only while the lock is held.
     */
    private val uploadLogsFilesDateFormat = SimpleDateFormat(Constants.LOG_UPLOAD_DATE_FORMAT, Locale.getDefault())

    private val lock = Object()

    private var fileHandlerFactory: FileHandlerFactory = DefaultFileHandlerFactory(logsDirectoryProvider)

    private var fileHandler = fileHandlerFactory.createFileHandler()

    private val logger: Logger = Logger.getLogger(LOGGER_NAME).apply {
        addHandler(fileHandler)
    }

    /**
     * The lock stops a write from reaching the handler while gZippedFiles swaps it out.
     */
    override fun logRecordMessage(recordMessage: String) = synchronized(lock) {
        logger.info(recordMessage)
    }

    // get gzipped files that failed to be uploaded previously from existing gzipped list
    override val failedToUploadFiles: List<File>
        get() = logsDirectoryProvider.provideDirectory().listFiles()?.filter { file -> isValidZippedLogFile(file) }?.toList()
                ?: emptyList()

    /**
     * Archives made by gZippedFiles start with "lanvatro" and end with the extension, so they
     * match this test too.
     */
    private fun isValidZippedLogFile(file: File) = file.name.startsWith("lanvatro") &&
            file.length() > 0 &&
            file.name.endsWith(Constants.LOG_FILE_EXTENSION)


    override val gZippedFiles: List<File>
        get() {
            val gZippedFiles = ArrayList<File>()

            synchronized(lock) {
                try {
                    // Closing the handler first releases the files so they can be read whole and
                    // deleted.
                    logger.removeHandler(fileHandler)
                    fileHandler.flush()
                    fileHandler.close()

                    val logsFiles = getLogsFiles()

                    // One timestamp serves the whole batch, so archives from one call differ only
                    // by their rotation suffix.
                    val currentDate = Date()

                    logsFiles.forEach { file ->
                        val suffix = file.name.split(".")[1]
                        // e.g. "/dir/lanvatro_sky_log.3" becomes
                        // "/dir/lanvatro_3_yyyy-MM-dd_HH-mm-ss(SSS).log.gz".
                        val fileName = file.absolutePath.replace(file.name, "lanvatro") +
                                "_$suffix" +
                                "_${uploadLogsFilesDateFormat.format(currentDate)}" +
                                Constants.LOG_FILE_EXTENSION

                        val gZipFile = File(fileName)
                        gzipFile(file, gZipFile)
                        // gzipFile deletes its output on failure, so a source without an archive
                        // is kept in place.
                        if (gZipFile.exists()) {
                            gZippedFiles.add(gZipFile)

                            file.delete()
                        }
                    }

                } finally {
                    fileHandler = fileHandlerFactory.createFileHandler()
                    logger.addHandler(fileHandler)
                }
            }
            return gZippedFiles
        }

    private fun getLogsFiles(): List<File> {
        val filesToUpload = ArrayList<File>()
        logsDirectoryProvider.provideDirectory().listFiles().forEach { file ->
            if (file.name.startsWith(Constants.LOG_FILE_NAME) && file.length() > 0 && !file.name.endsWith(Constants.LOG_FILE_EXTENSION)) {
                filesToUpload.add(file)
            }
        }
        return filesToUpload
    }

    private fun gzipFile(inFile: File, outZip: File) {
        // For example, a 5000-byte file reads as 2048, 2048 and 904 bytes, then -1 ends the loop.
        val buffer = ByteArray(2048)
        try {
            if (outZip.exists()) {
                if (!outZip.delete()) {
                    // This runs under the lock; if LogToFileTree is planted with this handler, the
                    // reentrant lock lets the line through, but with the handler detached it
                    // reaches no file.
                    Timber.i("Unable to delete %s", outZip.absolutePath)
                }
            }
            val gzos = GZIPOutputStream(FileOutputStream(outZip))
            FileInputStream(inFile).use { inputStream ->
                var read: Int
                while (inputStream.read(buffer).also { read = it } > 0) {
                    gzos.write(buffer, 0, read)
                }
            }
            gzos.finish()
            gzos.close()
        } catch (e: IOException) {
            // The partial archive is deleted so the caller sees failure through exists(); the
            // error goes to Crashlytics.
            outZip.delete()
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
