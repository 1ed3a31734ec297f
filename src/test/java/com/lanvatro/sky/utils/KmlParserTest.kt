/*
 * Builds a KML document in memory with one Placemark polygon for each coordinate string and checks
 * what KmlParser.parseKmlFileToPolygons returns. Points are read as latitude and longitude, the
 * repeated closing point is dropped, and each placemark gives one polygon, in order.
 */
package com.lanvatro.sky.utils

import com.lanvatro.sky.models.MyLatLng
import org.junit.Assert.assertEquals
import org.junit.Test

class KmlParserTest {
    private fun kml(vararg rings: String) = """<?xml version="1.0" encoding="UTF-8"?>
        <kml xmlns="http://www.opengis.net/kml/2.2"><Document><Folder>
        ${rings.joinToString("") { "<Placemark><name>field</name><Polygon><outerBoundaryIs><LinearRing><coordinates>$it</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>" }}
        </Folder></Document></kml>""".byteInputStream()

    /**
     * KML writes longitude,latitude,altitude, so the first triple, 34.780,32.080,0, is expected as
     * MyLatLng(32.080, 34.780). The fifth point repeats the first to close the ring.
     */
    private val square = "34.780,32.080,0 34.780,32.082,0 34.782,32.082,0 34.782,32.080,0 34.780,32.080,0"
    private val triangle = "34.790,32.090,0 34.791,32.092,0 34.792,32.090,0 34.790,32.090,0"

    @Test
    fun onePolygonIsReadWithoutItsClosingPoint() {
        val polygons = KmlParser.parseKmlFileToPolygons("field.kml", kml(square))
        assertEquals(1, polygons.size)
        assertEquals(
            listOf(MyLatLng(32.080, 34.780), MyLatLng(32.082, 34.780), MyLatLng(32.082, 34.782), MyLatLng(32.080, 34.782)),
            polygons[0].points
        )
    }

    @Test
    fun twoPolygonsAreBothRead() {
        val polygons = KmlParser.parseKmlFileToPolygons("fields.kml", kml(square, triangle))
        // The square's five points and the triangle's four each lose their closing point, giving 4
        // and 3.
        assertEquals(listOf(4, 3), polygons.map { it.points.size })
    }
}
