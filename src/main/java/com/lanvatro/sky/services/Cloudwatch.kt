/*
 * Collects app log lines in an in-memory queue and ships them to an AWS CloudWatch Logs stream
 * named after the device, falling back to a Room table while offline or when a send fails. Callers
 * use the top-level cw* functions or the companion's level methods, which reach the lazily built
 * singleton; log() tags each line with the calling class, adds caller and global key-value pairs
 * and enqueues it. Construction launches initCloudWatch, which prepares the client and then runs
 * checkQueue about once a second. Each pass takes up to 30 lines, sorts them, re-queues those too
 * far in time from the first, and either stores the rest in the database or hands them to sendLog.
 * When connectivity returns, stored rows are moved back into the queue.
 */
package com.lanvatro.sky.services

import android.os.Build
import com.lanvatro.sky.Constants
import com.lanvatro.sky.data.db.AppDatabase
import com.lanvatro.sky.data.db.CloudWatchLogsDao
import com.lanvatro.sky.logging.CrashlyticsLogsTree
import com.lanvatro.sky.utils.NetworkUtils
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.logs.AmazonCloudWatchLogs
import com.amazonaws.services.logs.AmazonCloudWatchLogsClient
import com.amazonaws.services.logs.model.CreateLogGroupRequest
import com.amazonaws.services.logs.model.CreateLogStreamRequest
import com.amazonaws.services.logs.model.DescribeLogStreamsRequest
import com.amazonaws.services.logs.model.InputLogEvent
import com.amazonaws.services.logs.model.InvalidSequenceTokenException
import com.amazonaws.services.logs.model.PutLogEventsRequest
import com.amazonaws.services.logs.model.ResourceAlreadyExistsException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmStatic
import kotlin.math.abs

/**
 * The DAO holds lines that cannot be sent; the private constructor leaves getInstance as the only
 * way to build one, and construction itself starts the upload loop.
 */
class Cloudwatch private constructor(var cloudWatchLogsDao: CloudWatchLogsDao) : CoroutineScope {

    /**
     * Stays null until initCloudWatch finishes every setup step; sendLog treats null as a failure
     * and stores the batch.
     */
    private var awsClient: AmazonCloudWatchLogs? = null

    /**
     * Token from the last successful put, or from describeLogStreams at start; null for a stream
     * with no events yet, and replaced by the expected token when AWS rejects a stale one.
     */
    private var nextSequenceToken: String? = null

    /**
     * One stream per device in the group, e.g. "Google_Pixel 7".
     */
    private val logStreamName = (Build.MANUFACTURER + "_" + Build.MODEL).replace(Regex("[:*]"), "_")

    /**
     * 86,400,000 ms; one PutLogEvents batch may not span more than this.
     */
    private val ONE_DAY = 24 * 60 * 60 * 1000L
    /**
     * Matches trailing suffixes such as "$1" or "$2$1" that the JVM gives anonymous classes.
     */
    private val ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$")
    private val globalDataSources = mutableListOf<CloudWatchGlobalData>()
    /**
     * The getter builds a new SupervisorJob on each access, so each launch gets its own parent job
     * on Dispatchers.IO.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.IO

    // Lines are added from any thread (Timber's tree among them) and taken on the IO loop.
    private val queue: Queue<CWLog> = ConcurrentLinkedQueue<CWLog>()

    init {
        // Setup and the endless queue loop run off the caller's thread, so getInstance returns at
        // once.
        launch {
            initCloudWatch()
        }
    }

    /**
     * Skips frames from Timber and from the classes in fqcnIgnore, so the tag names the class that
     * called a logging function; first{} throws if no frame is left.
     */
    fun getTag(): String? {
        return Throwable().stackTrace
            .filterNot { it.className.contains("timber") }
            .first { it.className !in fqcnIgnore }
            .let(::createStackElementTag)
    }

    /**
     * Refreshes the cached flag and, on a false-to-true change, triggers onNetworkBack before
     * returning the new state.
     */
    private fun isNetworkAvailable(): Boolean {
        val networkAvailable = NetworkUtils.isNetworkAvailable()
        if(!isNetworkAvailable && networkAvailable) {
            // we just got network back
            onNetworkBack()
        }
        isNetworkAvailable = networkAvailable
        return isNetworkAvailable
    }

    /**
     * Starts from the state at construction, so a device offline then gets onNetworkBack at its
     * first online check.
     */
    private var isNetworkAvailable: Boolean = NetworkUtils.isNetworkAvailable()

    /**
     * Makes the client and its log group and stream, reads the stream's sequence token, then
     * checks the queue every QUEUE_CHECK_INTERVAL for as long as the process lives.
     */
    private suspend fun initCloudWatch() {
        // Any failure here is logged and leaves awsClient null, yet the loop below still runs, so
        // lines keep reaching the database.
        try {
            val client = AmazonCloudWatchLogsClient(
                BasicAWSCredentials(
                    System.getProperty("sky.aws.accessKey", ""),
                    System.getProperty("sky.aws.secretKey", "")
                )
            )
            client.setRegion(Region.getRegion(Regions.DEFAULT_REGION))
            // An existing group or stream raises ResourceAlreadyExistsException, which is
            // swallowed, so setup can run on every start.
            try {
                client.createLogGroup(CreateLogGroupRequest(Constants.CLOUDWATCH_GROUP_NAME))
            } catch (e: ResourceAlreadyExistsException) {
                // made on an earlier start
            }
            try {
                client.createLogStream(CreateLogStreamRequest(Constants.CLOUDWATCH_GROUP_NAME, logStreamName))
            } catch (e: ResourceAlreadyExistsException) {
                // made on an earlier start
            }
            // The prefix filter may return other streams with a longer name, so the exact name is
            // matched; a stream with no events gives no token and leaves null.
            nextSequenceToken = client.describeLogStreams(
                DescribeLogStreamsRequest(Constants.CLOUDWATCH_GROUP_NAME).withLogStreamNamePrefix(logStreamName)
            ).logStreams.firstOrNull { it.logStreamName == logStreamName }?.uploadSequenceToken
            // Assigned last, so sendLog never sees a client whose group or stream setup failed.
            awsClient = client
        } catch (e: Exception) {
            // Without a client, sendLog keeps the logs in the database.
            Timber.e(e)
        }
        // Runs for the life of the process; an exception from checkQueue is logged and the next
        // pass follows after QUEUE_CHECK_INTERVAL.
        while (true) {
            try {
                checkQueue()
            } catch (e: Exception) {
                Timber.e(e)
            }
            // Each pass sends at most LOGS_CHUNK_SIZE lines, so at most 30 leave per cycle of one
            // second plus send time.
            delay(QUEUE_CHECK_INTERVAL)
        }
    }

    companion object {
        /**
         * Volatile together with the synchronized re-check in getInstance keeps two threads from
         * building separate instances.
         */
        @Volatile
        private var mInstance: Cloudwatch? = null
        private const val LOGS_CHUNK_SIZE: Int = 30
        private const val QUEUE_CHECK_INTERVAL = 1000L
        /**
         * getTag skips frames from these classes, including the file class that holds the
         * top-level cw* functions.
         */
        private val fqcnIgnore = arrayListOf(
            Cloudwatch::class.java.name,
            Companion::class.java.name,
            "com.lanvatro.sky.services.CloudwatchKt",
            CrashlyticsLogsTree::class.java.name,
            Timber.Tree::class.java.name,
            Timber::class.java.name,
            "timber.log.Timber",
            Timber.DebugTree::class.java.name
        )

        @JvmStatic
        fun getInstance(): Cloudwatch = mInstance ?: synchronized(this) {
            mInstance ?: Cloudwatch(AppDatabase.getInstance().cloudWatchLogsDao()).also {
                mInstance = it
            }
        }

        /**
         * Each level method forwards to the singleton's log with its LogType; JvmOverloads gives
         * Java callers a version without the map.
         */
        @JvmStatic
        @JvmOverloads
        fun info(message: String, moreOptions: Map<String, Any?> = emptyMap()) {
            getInstance().log(LogType.INFO, message, moreOptions)
        }

        @JvmStatic
        @JvmOverloads
        fun debug(message: String, moreOptions: Map<String, Any?> = emptyMap()) {
            getInstance().log(LogType.DEBUG, message, moreOptions)
        }

        @JvmStatic
        @JvmOverloads
        fun warning(message: String, moreOptions: Map<String, Any?> = emptyMap()) {
            getInstance().log(LogType.WARNING, message, moreOptions)
        }

        @JvmStatic
        @JvmOverloads
        fun error(message: String, moreOptions: Map<String, Any?> = emptyMap()) {
            getInstance().log(LogType.ERROR, message, moreOptions)
        }

        @JvmStatic
        @JvmOverloads
        fun critical(message: String, moreOptions: Map<String, Any?> = emptyMap()) {
            getInstance().log(LogType.CRITICAL, message, moreOptions)
        }
    }


    private suspend fun checkQueue() {
        val pullOutLogsList = mutableListOf<CWLog>()
        while (!queue.isEmpty() && pullOutLogsList.size < LOGS_CHUNK_SIZE) {
            // poll returns null on an empty queue; continue then rechecks the loop condition.
            val cwLog = queue.poll() ?: continue
            pullOutLogsList.add(cwLog)
        }
        // The first list holds lines more than a day from the first polled line, the second the
        // lines that go out now.
        val (willBeSaved, cantBeSaved) = checkSpan24Hours(pullOutLogsList)
        if (willBeSaved.isNotEmpty()) {
            // re-queue these for a later iteration
            willBeSaved.forEach { it.id = 0 }
            // They go to the tail, behind lines added since, and are taken up again in a later
            // pass.
            queue.addAll(willBeSaved)
        }
        if (cantBeSaved.isEmpty()) {
            return
        }
        val array = cantBeSaved.toTypedArray()
        // This check also notices returning connectivity, which schedules stored rows to be
        // re-queued.
        if (!isNetworkAvailable()) {
            // reset ids before storing the logs locally
            array.forEach { it.id = 0 }
            // With id 0, Room's autoGenerate assigns fresh keys, so rows once read from the table
            // and deleted there can be inserted again without key clashes.
            cloudWatchLogsDao.insertAll(*array)
            return
        }
        // The send list keeps the sorted order, as PutLogEvents needs events in chronological
        // order.
        sendLog(*array)
    }

    private fun checkSpan24Hours(list: MutableList<CWLog>): FilteredSpan24HourList {
        val cantBeSaved = mutableListOf<CWLog>()
        val willBeSaved = mutableListOf<CWLog>()
        // An empty list yields two empty lists; first is read before sorting, so spans are
        // measured from the line polled first.
        val first = list.firstOrNull() ?: return FilteredSpan24HourList(cantBeSaved, willBeSaved)
        if (list.size > 1) {
            list.sortBy { it.timestamp }
        }
        // Example: first at 0 and another at 90,000,000 ms differ by more than ONE_DAY, so the
        // other goes to the re-queued list while first, at span 0, is sent.
        list.forEach {
            if (isSpanBetweenTwoLogsMoreThan24Hour(it, first)) {
                willBeSaved.add(it)
            } else {
                cantBeSaved.add(it)
            }
        }
        return FilteredSpan24HourList(willBeSaved, cantBeSaved)
    }

    private fun isSpanBetweenTwoLogsMoreThan24Hour(log: CWLog, first: CWLog): Boolean {
        // abs makes the check symmetric, so lines earlier than first count too.
        return abs(log.timestamp - first.timestamp) > ONE_DAY
    }

    private fun onNetworkBack() {
        launch {

            // Every stored row is moved into the queue and then deleted from the table; ids are
            // reset to 0 before any later insert.
            val logsFromDb = cloudWatchLogsDao.getAll()
            queue.addAll(logsFromDb)
            cloudWatchLogsDao.delete(*logsFromDb.toTypedArray())
        }
    }

    /**
     * Puts the logs in the stream with the last sequence token. A stale token is replaced by the
     * expected one and the logs are queued again; any other failure keeps them in the database.
     */
    private suspend fun sendLog(vararg cwLog: CWLog) {
        withContext(Dispatchers.IO) {
            try {
                // A missing client becomes an exception, so the generic catch below stores the
                // batch in the database.
                val client = awsClient ?: throw IllegalStateException("CloudWatch client not ready")
                val request = PutLogEventsRequest(
                    Constants.CLOUDWATCH_GROUP_NAME,
                    logStreamName,
                    cwLog.map { InputLogEvent().withTimestamp(it.timestamp).withMessage(it.log) }
                ).withSequenceToken(nextSequenceToken)
                // The returned token is kept for the next batch in this stream.
                nextSequenceToken = client.putLogEvents(request).nextSequenceToken
            } catch (e: InvalidSequenceTokenException) {
                // The exception carries the token AWS expects, so the batch is queued again rather
                // than stored and goes out with that token on a later pass.
                nextSequenceToken = e.expectedSequenceToken
                cwLog.forEach { it.id = 0 }
                queue.addAll(cwLog)
            } catch (e: Exception) {
                Timber.e(e)
                cwLog.forEach { it.id = 0 }
                // Any other failure puts the lines in the database; onNetworkBack re-queues them
                // only after an offline-to-online change.
                cloudWatchLogsDao.insertAll(*cwLog)
            }
        }
    }

    fun registerGlobalDataSource(globalDataSource: CloudWatchGlobalData) {
        globalDataSources.add(globalDataSource)
    }

    /**
     * For tag MainActivity, options {a=1} and message hi, pipe gives "| a: 1 " and the text is
     * "<type> | MainActivity | a: 1 | hi"; with no options it is "<type> | MainActivity | hi".
     */
    private fun log(logType: LogType, message: String, moreOptions: Map<String, Any?>) {
        val tag = getTag()
        val msg = logType.type + " | " +
                tag + " " +
                pipe(moreOptions.toMutableMap().apply {
                    // Global values are put after the caller's options, so a shared key takes the
                    // global value.
                    globalDataSources
                        .map { it.data }
                        .forEach { putAll(it) }
                }) +
                "| " + message

        // The time is taken at enqueue, and sendLog passes it to CloudWatch as the event time.
        val cwLog = CWLog(timestamp = System.currentTimeMillis(), log = msg)
        queue.add(cwLog)
    }

    /**
     * Turns each entry into "| key: value "; an empty map gives an empty string, so no extra
     * separator appears.
     */
    private fun pipe(moreOptions: Map<String, Any?>) =
        moreOptions.asSequence()
            .map { "${it.key}: ${it.value}" }
            .toList()
            .run {
                if(isEmpty()) return@run ""
                val builder = StringBuilder()
                forEach {
                    builder.append("| $it ")
                }
                builder.toString()
            }

    /**
     * Example: com.example.MainActivity$onCreate$1 becomes MainActivity$onCreate$1 after the
     * package is cut, then MainActivity$onCreate once the trailing $1 is removed.
     */
    private fun createStackElementTag(element: StackTraceElement): String {
        var tag = element.className.substringAfterLast('.')
        val m = ANONYMOUS_CLASS.matcher(tag)
        if (m.find()) {
            tag = m.replaceAll("")
        }
        return tag
    }

}

/**
 * Global functions for logging to Cloudwatch
 *
 * Example
 * cwInfo("Refresh sun location") {
 *     this["longitude"] = longitude
 * }
 */

fun cwInfo(message: String, moreOptions: MutableMap<String, Any>.() -> Unit = {}) {
    // moreOptions runs with this new map as receiver, so its assignments fill the map before it is
    // passed on.
    val options = mutableMapOf<String, Any>()
    options.moreOptions()
    Cloudwatch.info(message, options)
}

fun cwDebug(message: String, moreOptions: MutableMap<String, Any>.() -> Unit = {}) {
    val options = mutableMapOf<String, Any>()
    options.moreOptions()
    Cloudwatch.debug(message, options)
}

/**
 * Values here are non-null Any, narrower than the Any? the companion methods accept.
 */
fun cwError(message: String, moreOptions: MutableMap<String, Any>.() -> Unit = {}) {
    val options = mutableMapOf<String, Any>()
    options.moreOptions()
    Cloudwatch.error(message, options)
}

fun cwCritical(message: String, moreOptions: MutableMap<String, Any>.() -> Unit = {}) {
    val options = mutableMapOf<String, Any>()
    options.moreOptions()
    Cloudwatch.critical(message, options)
}

/**
 * Same map-building pattern, routed to the WARNING level.
 */
fun cwWarning(message: String, moreOptions: MutableMap<String, Any>.() -> Unit = {}) {
    val options = mutableMapOf<String, Any>()
    options.moreOptions()
    Cloudwatch.warning(message, options)
}
