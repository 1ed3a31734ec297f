/*
 * Collects app-wide constant settings in one object: the local database name, service and map tile
 * URLs, flight limits, heading bounds, log file size and count, date patterns and app update
 * locations. Many URLs are templates whose brace-wrapped tokens, such as {layerName}, {z}, {x} and
 * {y}, must be replaced with real values before a request is made.
 */
package com.lanvatro.sky

object Constants {
    const val APP_DATABASE_NAME = "sky_db"
    const val API_BASE_URL = "https://app.example/api/"
    const val NEW_API_BASE_URL = "https://app.example/"
    const val ORTHO_LAYER_URL =
        "https://api.mapbox.com/v4/example-user.{layerName}/{z}/{x}/{y}@2x.png?sku=101iXkRPQcUfk&access_token=YOUR_MAPBOX_ACCESS_TOKEN"
    const val ORTHO_LAYER_JSON_URL = "mapbox://api.mapbox.com/v4/example-user.{layerName}"
    const val ORTHO_LAYER_JSON_DOWNLOAD_URL =
        "https://api.mapbox.com/v4/example-user.{layerName}.json?access_token=YOUR_MAPBOX_ACCESS_TOKEN"

    /**
     * Terrain tile template in which the access token is also a placeholder; pngraw returns
     * unaltered PNG pixels whose colours encode elevation.
     */
    const val MAPBOX_ELEVATIONS_API =
        "https://api.mapbox.com/v4/mapbox.terrain-rgb/{z}/{x}/{y}@2x.pngraw?access_token={access_token}"

    const val AIRCRAFT_HEADING_TURNING_SMOOTHNESS = 0

    const val MAX_ALTITUDE_TO_SET_HOME_LOCATION = 0.01

    const val AIRCRAFT_HEADING_TURNING_SPEED = 90

    //Go home height from ground.
    const val GO_HOME_HEIGHT_IN_METERS = 20

    /**
     * Bounds of a heading expressed in the signed range from -180 to 180 degrees.
     */
    const val HEADING_ANGLE_180_DEGREES = 180
    const val HEADING_ANGLE_MINUS_180_DEGREES = -180

    const val MISSIONS_DIRECTORY = "missions"

    /**
     * Multiply square meters by this factor to get acres, e.g. 10,000 square meters times
     * 0.000247105 gives about 2.47 acres.
     */
    const val ONE_SQUARE_METER_TO_ACRE = .000247105

    const val LOG_FILE_NAME = "lanvatro_sky_log"
    const val LOG_FILE_SIZE = 1000 * 1000 // 1000 stands for kbytes and one more 1000 for mbytes
    const val LOG_FILES_COUNT = 20
    const val LOG_FILE_EXTENSION = ".log.gz"
    val CLOUDWATCH_GROUP_NAME = "sky_log_prod"
    const val LOG_RECORD_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS"

    const val SHARED_PREFERENCES_NAME = "lanvatro_prefs"

    const val VERSIONS_UPDATES_INFO_URL =
        "https://storage.googleapis.com/public-example-resources/sky_plus/versions/info.json"
    const val APK_FILE_URL =
        "https://storage.googleapis.com/public-example-resources/sky_plus/versions/{file_name}"
    /**
     * Both tokens take the version name and code, so the file name identifies the build it holds.
     */
    const val DOWNLOADED_VERSION_FILE_NAME = "release_{version_name}_{version_code}.apk"

    const val AMAZON_STORE_APP_URL =
        "https://www.amazon.com/dp/B000000000"

    const val LANGUAGE_TRANSLATION_FILE_URL =
        "https://storage.googleapis.com/public-example-resources/translations/master/sky/{language_key}.json"

    const val TERMS="https://storage.googleapis.com/public-example-resources/sky_plus/sky_plus_terms_of_use.html"
    const val PRIVACY="https://storage.googleapis.com/public-example-resources/sky_plus/sky_plus_privacy_policy.html"
    const val TERMS_OF_USE_URL="https://static-pages.example/Terms-Of-Use-SKY-APP.txt"

    const val MAX_FLIGHT_HEIGHT = 499

    /**
     * Unlike the record format, this pattern has no spaces or colons and puts milliseconds in
     * parentheses.
     */
    const val LOG_UPLOAD_DATE_FORMAT = "yyyy-MM-dd_HH-mm-ss(SSS)"
}
