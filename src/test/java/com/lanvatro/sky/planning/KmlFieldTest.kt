/*
 * Checks KML import on a squares plan: one polygon becomes the field, and each bad file is refused
 * with a message. uploadKml writes a KML document with one Placemark per ring to the cache
 * directory, grants read permission, goes through the upload button and its tooltip, and answers
 * the picker with the file's URI. errorShown reads the message of the newest dialog only while
 * that dialog is showing, so a refused file yields its text and an accepted one yields null. The
 * three bad files run first, and then the check that the polygon is still empty shows that none of
 * them left a field.
 */
package com.lanvatro.sky.planning

import android.app.Activity
import android.content.Intent
import android.Manifest
import android.net.Uri
import com.lanvatro.sky.models.MyLatLng
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.ui.missions_patterns.Squares
import com.lanvatro.sky.ui.planmission.squares.SquaresMissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A KML file with one polygon gives the plan its field; two polygons, crossing sides or over 100 ha are refused. */
class KmlFieldTest : PlanTest<SquaresMissionActivity>(Squares, SquaresMissionActivity::class.java, 16.0) {
    /** Picks a KML file with these rings ("lng,lat,0" points), as Google Earth writes it, through the plan's upload button. */
    private fun uploadKml(vararg rings: String) {
        // Rings are joined with no separator, and each becomes its own Placemark, so two rings
        // make a file with two polygons.
        val placemarks = rings.joinToString("") {
            "<Placemark><Polygon><outerBoundaryIs><LinearRing><coordinates>$it</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>"
        }
        // The same file name is used on every call, so each upload overwrites the last one.
        val file = File(app.cacheDir, "field.kml")
        file.writeText("""<?xml version="1.0" encoding="UTF-8"?><kml xmlns="http://www.opengis.net/kml/2.2"><Document><Folder>$placemarks</Folder></Document></kml>""")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        click(R.id.uploadKmlButton)
        click(R.id.button, inside = R.id.kmlTooltip)
        // The picker the upload started is answered with RESULT_OK and a file URI, as if the user
        // had chosen the file.
        val picker = shadowOf(plan).nextStartedActivityForResult
        shadowOf(plan).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle(100)
    }

    private fun errorShown() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.messageTextView)?.text

    @Test
    fun onePolygonLoadsAsTheFieldOthersAreRefused() {
        openPlan()
        val mission = plan.planMissionViewModel._mission
        val square = "34.7800,32.0830,0 34.7810,32.0830,0 34.7810,32.0822,0 34.7800,32.0822,0 34.7800,32.0830,0"

        uploadKml(square, "34.7790,32.0790,0 34.7800,32.0790,0 34.7795,32.0780,0 34.7790,32.0790,0")
        assertEquals("Multiple polygons in the KML file!", errorShown())
        // The corners run from top left to bottom right, then to top right and bottom left, so two
        // sides cross in a bow-tie.
        uploadKml("34.7800,32.0830,0 34.7810,32.0822,0 34.7810,32.0830,0 34.7800,32.0822,0 34.7800,32.0830,0")
        assertEquals("The sides of the field must not cross each other", errorShown())
        // 0.012° of longitude by 0.01° of latitude is about 1133 m by 1112 m at this latitude,
        // roughly 126 ha, which is over the limit.
        uploadKml("34.7700,32.0900,0 34.7820,32.0900,0 34.7820,32.0800,0 34.7700,32.0800,0 34.7700,32.0900,0")
        assertEquals("The field is larger than 100 hectares", errorShown())
        assertTrue(mission.polygon.points.isEmpty())

        uploadKml(square)
        assertEquals(null, errorShown())
        // Each "lng,lat,0" triple becomes MyLatLng(lat, lng), and the closing point, which repeats
        // the first, is dropped: five coordinates give four corners.
        assertEquals(listOf(MyLatLng(32.0830, 34.7800), MyLatLng(32.0830, 34.7810), MyLatLng(32.0822, 34.7810), MyLatLng(32.0822, 34.7800)), mission.polygon.points)
        // The grid is computed after the polygon is set, so the test waits for it instead of
        // checking it at once.
        until("the squares") { (mission as SquaresMission).gridPoints.isNotEmpty() }
    }
}
