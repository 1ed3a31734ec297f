/*
 * Checks CSV import on the points planning screen under Robolectric, in a landscape 1280×800 dp
 * configuration. The screen is opened as the pattern wizard does and the plan is named. The
 * download link's ClickableSpan is then clicked, and the file it writes is compared with the raw
 * sample resource. upload() feeds files in by answering the screen's ACTION_OPEN_DOCUMENT request
 * with a file Uri. A CSV with a non-numeric latitude must raise an error dialog and add no points.
 * The sample must load four named points that all fall inside the visible map, and tapping one
 * must select it.
 */
package com.lanvatro.sky.linearpoints

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.points.PointsMissionActivity
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** On the points planning screen a user downloads the sample CSV, then uploads CSV files of points. */
@Config(qualifiers = "w1280dp-h800dp-land")
class PoiCsvImportTest : SkyTest() {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** Upload KML / CSV, confirm the tooltip, and pick [file] in the document picker. */
    private fun upload(activity: Activity, file: File) {
        // The tooltip's button must be pressed before the picker request is started.
        activity.findViewById<View>(R.id.uploadKmlOrCSVButton).performClick()
        activity.findViewById<View>(R.id.kmlTooltip2).findViewById<View>(R.id.button).performClick()
        // The recorded request keeps its request code, so receiveResult routes the RESULT_OK
        // answer, with the file's Uri as data, back to the activity's result handling.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle(200)
    }

    @Test
    fun sampleCsvIsDownloadedAndCsvPointsAreImportedOrRefused() {
        SimulatedAircraft.reset()
        PointsMissionActivity.start(logInToHome(), PatternConfig())
        val activity = Robolectric.buildActivity(PointsMissionActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().visible().get()
        idle(200)
        val name = activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        name.requireView().findViewById<EditText>(R.id.planNameEditText).setText("Imported points")
        name.requireView().findViewById<View>(R.id.okButton).performClick()
        idle()

        // "Download" in the CSV format line writes the sample file to Downloads
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        val link = activity.findViewById<TextView>(R.id.dowdloadCsvFormatTextView)
        (link.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(link) }
        idle()
        val sample = File(downloads, "PointsCsvFileSample.csv")
        // The written file must equal the raw resource's text exactly.
        assertEquals(app.resources.openRawResource(R.raw.poi_csv_sample).reader().readText(), sample.readText())

        // a CSV whose latitude is not a number is refused with its row
        val bad = File(app.cacheDir, "bad.csv").apply {
            // The header is the first line, so the Tank line with "north" as its latitude is the
            // third line, the number the error message reports.
            writeText("name,latitude,longitude,radius\nGate,31.70412,34.84705,10\nTank,north,34.84952,20\n")
        }
        upload(activity, bad)
        val error = ShadowDialog.getLatestDialog()
        assertTrue(error.isShowing)
        assertEquals("Latitude number in raw number 3 is not valid.",
            error.findViewById<TextView>(R.id.messageTextView).text.toString())
        val mission = activity.planMissionViewModel._mission as PointsMission
        // The refusal leaves the mission with no points, not even the valid Gate line before the
        // bad one.
        assertTrue(mission.pointsOfInterests.isEmpty())
        error.dismiss()

        // the sample's four points are loaded and shown on the map, around them
        upload(activity, sample)
        // The longer wait lets the map settle around the loaded points before their positions are
        // checked.
        idle(1500)
        assertEquals(listOf("North gate", "Water tank", "Orchard corner", "South field"), mission.pointsOfInterests.map { it.name })
        // Radii must match the sample's, point by point in file order.
        assertEquals(listOf(10, 20, 15, 0), mission.pointsOfInterests.map { it.radius })
        val mapView = activity.findViewById<MapView>(R.id.map_view)
        var map: MapboxMap? = null
        mapView.getMapAsync { map = it }
        idle()
        mission.pointsOfInterests.forEach {
            // Each point is projected to pixels and must fall within the view's width and height,
            // that is, inside what the camera shows.
            val at = map!!.projection.toScreenLocation(it.point.locationMapbox)
            assertTrue("${it.name} at $at", at.x in 0f..mapView.width.toFloat() && at.y in 0f..mapView.height.toFloat())
        }
        // tapping the water tank on the map selects it
        val tank = map!!.projection.toScreenLocation(mission.pointsOfInterests[1].point.locationMapbox)
        // A down and an up at the tank's projected pixel, with equal times, make one tap. The
        // selected name must then read Water tank.
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            MotionEvent.obtain(now, now, action, tank.x, tank.y, 0).also { mapView.dispatchTouchEvent(it) }.recycle()
        }
        idle()
        assertEquals("Water tank", activity.findViewById<TextView>(R.id.selectedPOINameText).text.toString())
    }
}
