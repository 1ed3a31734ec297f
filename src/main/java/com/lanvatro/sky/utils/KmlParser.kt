/*
 * Reads a KML file, or the first .kml entry of a .kmz archive, converts its XML into an org.json
 * tree with XmlToJson, and walks that tree to pull out points, line paths or polygon rings. Each
 * public file method builds the converter with createXmlToJson, logs it, converts it to JSON and
 * hands the result to the matching parseKmlJsonObjectTo method. Those tree methods can also be
 * called directly on a tree that is already converted. They look only at fixed paths in the tree
 * and leave coordinate text parsing to fetchPointFromPlacemark or fetchPolygonFromPlaceMark.
 */
package com.lanvatro.sky.utils

import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import fr.arnaudguyon.xmltojsonlib.XmlToJson
import java.io.BufferedInputStream
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

object KmlParser {

    /**
     * Throws NullPointerException if the converter yields no JSON. The stream is closed by
     * createXmlToJson, so callers must not reuse it afterwards.
     */
    @JvmStatic
    fun parseKmlFileToPolygons(fileName: String, inputStream: InputStream): List<MyPolygon> {

        val xmlToJson = createXmlToJson(fileName, inputStream)

        Timber.d(xmlToJson.toString())

        val json = xmlToJson.toJson()!!
        return parseKmlJsonObjectToPolygons(json)
    }

    @JvmStatic
    fun parseKmlFileToLines(fileName: String, inputStream: InputStream): List<List<MyLatLng>> {

        val xmlToJson = createXmlToJson(fileName, inputStream)

        Timber.d(xmlToJson.toString())

        val json = xmlToJson.toJson()!!
        return parseKmlJsonObjectToLines(json)
    }

    @JvmStatic
    fun parseKmlFileToPoints(fileName: String, inputStream: InputStream): List<MyLatLng> {

        val xmlToJson = createXmlToJson(fileName, inputStream)

        Timber.d(xmlToJson.toString())

        val json = xmlToJson.toJson()!!
        return parseKmlJsonObjectToPoints(json)
    }

    /**
     * For names ending in .kmz, the stream is read as a zip and only the first entry that is not a
     * directory and whose name ends in .kml is converted. Any other name is parsed directly as
     * KML.
     */
    private fun createXmlToJson(fileName: String, inputStream: InputStream): XmlToJson {
        var xmlToJson: XmlToJson? = null
        if (fileName.endsWith(".kmz")) {
            val zis = ZipInputStream(BufferedInputStream(inputStream))
            var ze: ZipEntry?
            while (zis.nextEntry.also { ze = it } != null) {
                if (ze!!.isDirectory || !ze!!.name.endsWith(".kml")) {
                    zis.closeEntry()
                    continue
                }

                // forceList makes XmlToJson emit Folder and Placemark under these paths as JSON
                // arrays even when only one element exists, which is what lets the walkers call
                // getJSONArray on them.
                xmlToJson = XmlToJson.Builder(zis, null)
                    .forceList("/kml/Document/Folder")
                    .forceList("/kml/Document/Folder/Placemark")
                    .build()

                break
            }

            zis.close()

        } else {
            xmlToJson = XmlToJson.Builder(inputStream, null)
                .forceList("/kml/Document/Folder")
                .forceList("/kml/Document/Folder/Placemark")
                .build()

        }

        // The caller's stream is closed in both branches, so this call consumes it.
        inputStream.close()

        // A .kmz with no .kml entry leaves xmlToJson null, and this throws NullPointerException.
        return xmlToJson!!
    }

    /**
     * Collects at most one point per Placemark, from each Document Folder and from a nested
     * Document given as a single object. Placemarks without a Point, or whose coordinates yield
     * nothing, are skipped. A Placemark at the root or directly in the outer Document is not read
     * here.
     */
    @JvmStatic
    fun parseKmlJsonObjectToPoints(jsonObject: JSONObject): List<MyLatLng> {
        val points = arrayListOf<MyLatLng>()
        if (jsonObject.has("kml")) {
            val kml = jsonObject.getJSONObject("kml")
            if (kml.has("Document")) {
                val document = kml.getJSONObject("Document")

                if (document.has("Folder")) {
                    val folderArray = document.getJSONArray("Folder")
                    val j = folderArray.length()
                    for (k in 0 until j) {
                        val folder = folderArray.getJSONObject(k)
                        if (folder.has("Placemark")) {
                            val placemarks = folder.getJSONArray("Placemark")
                            val l = placemarks.length()
                            for (i in 0 until l) {
                                val placeMark = placemarks.getJSONObject(i)
                                val point = fetchPointFromPlacemark(placeMark)
                                point?.let { points.add(it) }
                            }
                        }
                    }
                }

                if (document.has("Document")) {
                    when (val innerDocument = document.get("Document")) {
                        is JSONObject -> {
                            if (innerDocument.has("Placemark")) {
                                val placemarks = innerDocument.getJSONArray("Placemark")
                                val l = placemarks.length()
                                for (i in 0 until l) {
                                    val placeMark = placemarks.getJSONObject(i)
                                    val point = fetchPointFromPlacemark(placeMark)
                                    point?.let { points.add(it) }
                                }
                            }
                        }
                        is JSONArray -> {
                            //TODO: check this case someday
                        }
                    }
                }
            }
        }

        return points
    }

    /**
     * Gathers every path of at least two points, in this order: the root Placemark, the Document's
     * own Placemark, then each Folder's Placemarks. Because it uses fetchPolygonFromPlaceMark, a
     * Polygon's outer ring is also returned as a path, with its closing point kept.
     */
    @JvmStatic
    fun parseKmlJsonObjectToLines(jsonObject: JSONObject): List<List<MyLatLng>> {

        val polygosn = arrayListOf<List<MyLatLng>>()

        if (jsonObject.has("kml")) {
            val kml = jsonObject.getJSONObject("kml")
            if (kml.has("Placemark")) {
                val placeMark = kml.getJSONObject("Placemark")
                val paths = fetchPolygonFromPlaceMark(placeMark)
                if (paths != null && paths.size >= 2)
                    polygosn.add(paths)
            }

            if (kml.has("Document")) {
                val document = kml.getJSONObject("Document")
                if (document.has("Placemark")) {
                    val placeMark = document.getJSONObject("Placemark")
                    val paths = fetchPolygonFromPlaceMark(placeMark)
                    if (paths != null && paths.size >= 2)
                        polygosn.add(paths)
                }

                if (document.has("Folder")) {
                    val folders = document.getJSONArray("Folder")
                    val m = folders.length()
                    for (i in 0 until m) {
                        val folder = folders.getJSONObject(i)
                        if (folder.has("Placemark")) {
                            val placemarks = folder.getJSONArray("Placemark")
                            val l = placemarks.length()
                            for (j in 0 until l) {
                                val placeMark = placemarks.getJSONObject(j)
                                val paths = fetchPolygonFromPlaceMark(placeMark)

                                if (paths != null && paths.size >= 2)
                                    polygosn.add(paths)
                            }
                        }
                    }
                }
            }
        }

        return polygosn
    }

    /**
     * Walks the same three places as parseKmlJsonObjectToLines but needs at least four points,
     * because a closed ring repeats its first point. Four points therefore give a triangle of
     * three vertices once the last point is dropped. A LineString of four or more points is
     * accepted too and also loses its last point.
     */
    @JvmStatic
    fun parseKmlJsonObjectToPolygons(jsonObject: JSONObject): List<MyPolygon> {

        val polygosn = arrayListOf<MyPolygon>()

        if (jsonObject.has("kml")) {
            val kml = jsonObject.getJSONObject("kml")
            if (kml.has("Placemark")) {
                val placeMark = kml.getJSONObject("Placemark")
                val paths = fetchPolygonFromPlaceMark(placeMark)
                if (paths != null && paths.size >= 4)
                    polygosn.add(MyPolygon(paths.take(paths.size - 1))) // drop the last point of the closed ring
            }

            if (kml.has("Document")) {
                val document = kml.getJSONObject("Document")
                if (document.has("Placemark")) {
                    val placeMark = document.getJSONObject("Placemark")
                    val paths = fetchPolygonFromPlaceMark(placeMark)
                    if (paths != null && paths.size >= 4)
                        polygosn.add(MyPolygon(paths.take(paths.size - 1))) // drop the last point of the closed ring
                }

                if (document.has("Folder")) {
                    val folders = document.getJSONArray("Folder")
                    val m = folders.length()
                    for (i in 0 until m) {
                        val folder = folders.getJSONObject(i)
                        if (folder.has("Placemark")) {
                            val placemarks = folder.getJSONArray("Placemark")
                            val l = placemarks.length()
                            for (j in 0 until l) {
                                val placeMark = placemarks.getJSONObject(j)
                                val paths = fetchPolygonFromPlaceMark(placeMark)

                                if (paths != null && paths.size >= 4)
                                    polygosn.add(MyPolygon(paths.take(paths.size - 1)))
                            }
                        }
                    }
                }
            }
        }

        return polygosn
    }

    /**
     * Returns only the first coordinate parsed from a Point. It returns null when the Placemark
     * has no Point, has no coordinates, or no tuple survives the filtering.
     */
    private fun fetchPointFromPlacemark(placemark: JSONObject): MyLatLng? {
        if (placemark.has("Point")) {
            val point = placemark.getJSONObject("Point")

            if (point.has("coordinates")) {
                val coordinatesStr = point.getString("coordinates")

                Timber.d("coordinates=" + coordinatesStr)

                // All tabs, newlines and spaces are removed, and the text is split on ",0", which
                // consumes the zero third value of each lon,lat,0 tuple. For example, "10.1,20.2,0
                // 11.1,21.2,0" becomes "10.1,20.2,011.1,21.2,0" and splits into "10.1,20.2",
                // "11.1,21.2" and an empty piece.
                val coordinatesArray: List<String> = coordinatesStr.replace("\t", "")
                    .replace("\n", "")
                    .replace(" ", "")
                    .split(",0")

                val coordinatesList = arrayListOf<String>()

                coordinatesArray.forEach {
                    // Keeps only pieces that still hold a comma, so the trailing empty piece is
                    // dropped.
                    if (!it.isNullOrBlank() && it.contains(",")) coordinatesList.add(it)
                }

                Timber.d("coords => $coordinatesList")

                val latlngs = arrayListOf<MyLatLng>()
                coordinatesList.forEach {
                    val splits = it.split(",")
                    Timber.d("splits=$splits")
                    // The first number of each piece becomes the second constructor argument and
                    // the second number the first, so "10.1,20.2" gives MyLatLng(20.2, 10.1). A
                    // piece without a second number throws IndexOutOfBoundsException, and a
                    // non-numeric piece throws NumberFormatException.
                    latlngs.add(MyLatLng(splits[1].toDouble(), splits[0].toDouble()))
                }

                return latlngs.firstOrNull()
            }
        }
        return null
    }

    /**
     * Returns the parsed coordinates of a Polygon's outer ring, or of a LineString if there is no
     * Polygon, using the same whitespace removal and ",0" splitting as fetchPointFromPlacemark. It
     * returns null when the Placemark has neither. Only outerBoundaryIs is read, so inner rings
     * are ignored. A Polygon lacking outerBoundaryIs or LinearRing makes getJSONObject throw
     * JSONException.
     */
    private fun fetchPolygonFromPlaceMark(placemark: JSONObject): List<MyLatLng>? {
        // Polygon
        return if (placemark.has("Polygon")) {
            val polygon = placemark.getJSONObject("Polygon")
            val coordinatesStr = polygon.getJSONObject("outerBoundaryIs").getJSONObject("LinearRing")
                .getString("coordinates")

            Timber.d("coordinates=" + coordinatesStr)

            val coordinatesArray: List<String> = coordinatesStr.replace("\t", "")
                .replace("\n", "")
                .replace(" ", "")
                .split(",0")

            val coordinatesList = arrayListOf<String>()
            coordinatesArray.forEach {
                if (!it.isNullOrBlank() && it.contains(",")) coordinatesList.add(it)
            }

            Timber.d("coords => $coordinatesList")

            val latlngs = arrayListOf<MyLatLng>()
            coordinatesList.forEach {
                val splits = it.split(",")
                Timber.d("splits=$splits")
                latlngs.add(MyLatLng(splits[1].toDouble(), splits[0].toDouble()))
            }

            Timber.d("latlngs= $latlngs")

            // The list may be empty; callers filter by size.
            return latlngs
        } else if (placemark.has("LineString")) {
            val lineString = placemark.getJSONObject("LineString")
            val coordinatesStr = lineString.getString("coordinates")

            val coordinatesArray: List<String> = coordinatesStr.replace("\t", "")
                .replace("\n", "")
                .replace(" ", "")
                .split(",0")

            val coordinatesList = arrayListOf<String>()
            coordinatesArray.forEach {
                if (!it.isNullOrBlank() && it.contains(",")) coordinatesList.add(it)
            }

            Timber.d("coords => $coordinatesList")

            val latlngs = arrayListOf<MyLatLng>()
            coordinatesList.forEach {
                val splits = it.split(",")
                Timber.d("splits=$splits")
                latlngs.add(MyLatLng(splits[1].toDouble(), splits[0].toDouble()))
            }

            Timber.d("latlngs= $latlngs")

            return latlngs
        } else null
    }
}
