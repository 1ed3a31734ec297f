/*
 * Extracts polygon, point and line geometries from a KmlLayer and converts them into the app's
 * MyPolygon and MyLatLng models. Each public loader reads the layer's top-level placemarks first
 * and then recurses through its containers, so top-level results come before anything found inside
 * containers. Inside a container, sub-containers are searched before that container's own
 * placemarks. Placemarks whose geometry has a different type are skipped without error. The
 * convert functions take the loaders' result types and can be applied to them afterwards.
 */
package com.lanvatro.sky.utils

import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.data.LineString
import com.google.maps.android.data.Point
import com.google.maps.android.data.kml.KmlContainer
import com.google.maps.android.data.kml.KmlLayer
import com.google.maps.android.data.kml.KmlPlacemark
import com.google.maps.android.data.kml.KmlPolygon
import timber.log.Timber

object KmlLayerUtils {

    @JvmStatic
    fun loadKmlPolygons(kmlLayer: KmlLayer): List<KmlPolygon> {
        val kmlPolygonList: MutableList<KmlPolygon> = mutableListOf()
        if (kmlLayer.hasPlacemarks()) {
            // Only placemarks whose geometry is a KmlPolygon are kept; any other geometry, or
            // none, adds nothing.
            kmlPolygonList.addAll(loadFromKMlPlaceMark(kmlLayer.placemarks))
        }
        if (kmlLayer.hasContainers()) {
            kmlPolygonList.addAll(loadFromKMlContainer(kmlLayer.containers))
        }
        return kmlPolygonList
    }

    @JvmStatic
    fun loadKmlPoints(kmlLayer: KmlLayer): List<Point> {
        val kmlPointList: MutableList<Point> = mutableListOf()
        if (kmlLayer.hasPlacemarks()) {
            for (placeMark in kmlLayer.placemarks) {
                // A placemark without Point geometry yields null and is dropped, so the result
                // holds only real points.
                val kmlPoint = loadKmlPointFromPlacemark(placeMark)
                if (kmlPoint != null) {
                    kmlPointList.add(kmlPoint)
                }
            }
        }
        if (kmlLayer.hasContainers()) {
            for (kmlContainer in kmlLayer.containers) {
                val kmlPointListFromContainer = loadKmlPointsFromContainer(kmlContainer)
                kmlPointList.addAll(kmlPointListFromContainer)
            }
        }
        return kmlPointList
    }

    @JvmStatic
    fun loadKmlLinesLatLng(kmlLayer: KmlLayer): List<List<LatLng>> {
        val kmlLineList: MutableList<List<LatLng>> = mutableListOf()
        if (kmlLayer.hasPlacemarks()) {
            for (placeMark in kmlLayer.placemarks) {
                val lineList = loadLineLatLngListFromPlacemark(placeMark)
                // Each inner list is the coordinate list of one LineString placemark; placemarks
                // with other geometry return an empty list, which is filtered out here.
                if (lineList.isNotEmpty()) {
                    kmlLineList.add(lineList)
                }
            }
        }
        if (kmlLayer.hasContainers()) {
            for (kmlContainer in kmlLayer.containers) {
                val kmlPointListFromContainer = loadKmlLinesFromContainer(kmlContainer)
                if (kmlPointListFromContainer.isNotEmpty()) {
                    kmlLineList.addAll(kmlPointListFromContainer)
                }
            }
        }
        return kmlLineList
    }

    /**
     * Depth-first search: nested containers are visited before this container's own placemarks,
     * and each placemark contributes at most one line.
     */
    private fun loadKmlLinesFromContainer(container: KmlContainer): List<List<LatLng>> {
        Timber.d("loadKmlLinesFromContainer")

        val kmlLinesList: MutableList<List<LatLng>> = mutableListOf()

        if (container.hasContainers()) {
            for (subContainer in container.containers) {
                val kmlLines = loadKmlLinesFromContainer(subContainer)
                if (kmlLines.isNotEmpty()) {
                    kmlLinesList.addAll(kmlLines)
                }
            }
        }

        if (container.hasPlacemarks()) {
            for (placeMark in container.placemarks) {
                val linesLatLng = loadLineLatLngListFromPlacemark(placeMark)
                if (linesLatLng.isNotEmpty()) {
                    kmlLinesList.add(linesLatLng)
                }
            }
        }

        return kmlLinesList
    }

    private fun loadKmlPointFromPlacemark(placeMark: KmlPlacemark): Point? {
        Timber.d("loadKmlPointFromPlacemark() $placeMark")
        val geometry = placeMark.geometry
        // Both checks are needed: the type test rejects placemarks carrying polygons or other
        // shapes.
        if (placeMark.hasGeometry() && geometry is Point) {
            return geometry
        }
        return null
    }

    private fun loadLineLatLngListFromPlacemark(placeMark: KmlPlacemark): List<LatLng> {
        val geometry = placeMark.geometry
        if (placeMark.hasGeometry() && geometry is LineString) {
            // The LineString's geometry object is its ordered vertex list, returned as it is.
            val latLngList: MutableList<LatLng> = geometry.geometryObject
            return latLngList
        }
        return emptyList()
    }

    private fun loadKmlPointsFromContainer(container: KmlContainer): List<Point> {
        Timber.d("loadKmlPointsFromContainer")

        val kmlPoints: MutableList<Point> = mutableListOf()

        if (container.hasContainers()) {
            for (subContainer in container.containers) {
                Timber.d(subContainer.toString())
                val kmlPoints1 = loadKmlPointsFromContainer(subContainer)
                kmlPoints.addAll(kmlPoints1)
            }
        }

        if (container.hasPlacemarks()) {
            for (placeMark in container.placemarks) {
                Timber.d(placeMark.toString())
                // The id and properties logging below is diagnostic only and does not change which
                // points are returned.
                placeMark.id?.let { id ->
                    Timber.d(id)
                }
                placeMark.properties?.forEach {
                    Timber.d(it.toString())
                }
                placeMark.properties?.let { prop ->
                    Timber.d(prop.toString())
                }
                val point = loadKmlPointFromPlacemark(placeMark)
                point?.let {
                    kmlPoints.add(it)
                }
            }
        }
        return kmlPoints
    }

    /**
     * Recursion mirrors the layer-level walk: for each container, deeper containers are collected
     * before its placemarks, keeping document order within each branch.
     */
    private fun loadFromKMlContainer(containers: Iterable<KmlContainer>): List<KmlPolygon> {
        val kmlPolygonList: MutableList<KmlPolygon> = mutableListOf()
        for (container in containers) {
            if (container.hasContainers()) {
                kmlPolygonList.addAll(loadFromKMlContainer(container.containers))
            }

            if (container.hasPlacemarks()) {
                kmlPolygonList.addAll(loadFromKMlPlaceMark(container.placemarks))
            }
        }
        return kmlPolygonList
    }

    private fun loadFromKMlPlaceMark(placemarks: Iterable<KmlPlacemark>): List<KmlPolygon> {
        val kmlPolygonList: MutableList<KmlPolygon> = mutableListOf()
        for (placemark in placemarks) {
            val geometry = placemark.geometry
            // A null geometry fails the type test, so no separate hasGeometry check is required
            // here.
            if (geometry is KmlPolygon) {
                kmlPolygonList.add(geometry)
            }
        }
        return kmlPolygonList
    }

    @JvmStatic
    fun convertToMyPolygon(kmlPolygon: KmlPolygon): MyPolygon {
        // Only the outer boundary is converted; any inner boundaries (holes) of the KmlPolygon are
        // ignored.
        val myPolyLatLngList = kmlPolygon.outerBoundaryCoordinates.map {
            MyLatLng(it.latitude, it.longitude)
        }
        // A triangle written as a closed ring has 4 coordinates (A, B, C, A), so anything shorter
        // cannot enclose an area and raises IllegalStateException.
        if (myPolyLatLngList.size < 4) {
            throw IllegalStateException("Not a polygon")
        }
        // A closed ring repeats its first vertex at the end; drop that duplicate
        if (myPolyLatLngList.firstOrNull() == myPolyLatLngList.lastOrNull()) {
            // For A, B, C, A this returns A, B, C. The comparison uses MyLatLng's equals, so an
            // open ring such as A, B, C, D keeps all 4 vertices.
            return MyPolygon(myPolyLatLngList.take(myPolyLatLngList.size - 1))
        }
        return MyPolygon(myPolyLatLngList)
    }

    @JvmStatic
    fun convertToMyLatLngList(kmlPointList: List<Point>): List<MyLatLng> {
        return kmlPointList.map {
            // A Point's geometry object is a single LatLng, so each point becomes exactly one
            // MyLatLng and the order is kept.
            MyLatLng(it.geometryObject.latitude, it.geometryObject.longitude)
        }
    }

    @JvmStatic
    fun convertLineToMyLatLngList(lineList: List<LatLng>): List<MyLatLng> {
        return lineList.map {
            MyLatLng(it.latitude, it.longitude)
        }
    }

}
