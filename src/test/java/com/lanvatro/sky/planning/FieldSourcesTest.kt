package com.lanvatro.sky.planning

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.ui.login.LoginActivity
import com.lanvatro.sky.ui.missions_patterns.MissionsPatternsActivity
import com.lanvatro.sky.ui.missions_patterns.Squares
import com.lanvatro.sky.ui.planmission.squares.SquaresMissionActivity
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import dji.v5.manager.SimulatedAircraft
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

class FieldSourcesTest : SkyTest() {
    private val app = RuntimeEnvironment.getApplication()

    private fun started(): Intent {
        var intent: Intent? = null
        idleUntil(message = "an activity start") { shadowOf(app).nextStartedActivity?.also { intent = it }?.component != null }
        return intent!!
    }

    private fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().visible().get().also { idle() }
    }

    private lateinit var plan: SquaresMissionActivity
    private lateinit var map: MapboxMap

    private fun openPlan() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
        System.setProperty("dji.aircraft", "none")
        SimulatedAircraft.reset()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        login.findViewById<EditText>(R.id.userNameEditText).setText(TestBackend.USER)
        login.findViewById<EditText>(R.id.password).setText(TestBackend.PASSWORD)
        login.findViewById<CheckBox>(R.id.rememberMe).performClick()
        login.findViewById<View>(R.id.loginButton).performClick()
        launch<Activity>(started()).findViewById<View>(R.id.createNewMissionButton).performClick()
        val wizard = launch<MissionsPatternsActivity>(started())
        wizard.missionsPatternsViewModel.onPatternClick(Squares)
        plan = launch(started())
        idle(200)
        val dialog = plan.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        dialog.requireView().findViewById<EditText>(R.id.planNameEditText).setText("Orchard")
        dialog.requireView().findViewById<View>(R.id.okButton).performClick()
        plan.findViewById<MapView>(R.id.map_view).getMapAsync { map = it }
        idle(200)
        map.cameraPosition = CameraPosition.Builder().target(LatLng(32.0829, 34.7801)).zoom(16.0).build()
        idle(500)
    }

    private fun tapMap(lat: Double, lng: Double) {
        val view = plan.findViewById<MapView>(R.id.map_view)
        val p = map.projection.toScreenLocation(LatLng(lat, lng))
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0))
        idle(300)
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    private fun byText(text: String) = views(plan.window.decorView).first { (it as? TextView)?.text?.toString() == text }

    @Test
    fun fieldsAndLayers() {
        openPlan()
        plan.findViewById<View>(R.id.chooseFieldButton).performClick()
        idle(300)
        tapMap(32.0829, 34.7801)
        byText("Next").performClick()
        idle(1000)
        println("polygon " + plan.planMissionViewModel._mission.polygon.points)
        plan.findViewById<View>(R.id.layersButton).performClick()
        idle(300)
        println("state0 " + plan.planMissionViewModel.layersState.currentState + " " + plan.planMissionViewModel.fieldsHaveLayersIdsLiveData.value)
        tapMap(32.0825, 34.7795)
        println("state1 " + plan.planMissionViewModel.layersState.currentState+ " rgbvis " + plan.findViewById<View>(R.id.rgbButton).isShown)
        plan.findViewById<View>(R.id.rgbButton).performClick()
        println("state2 " + plan.planMissionViewModel.layersState.currentState + " " + plan.planMissionViewModel.layerDates.value)
        idle(2000)
        val recycler = plan.findViewById<RecyclerView>(R.id.layersDateRecycler)
        println("dates " + recycler.adapter?.itemCount + " " + views(recycler).mapNotNull { (it as? TextView)?.text })
        println("raster " + map.style?.getSource("RASTER_LAYER_SOURCE") + " " + plan.planMissionViewModel.currentSelectedLayer.value)
        recycler.getChildAt(1)?.performClick()
        idle(2000)
        println("raster " + map.style?.getSource("RASTER_LAYER_SOURCE") + " " + plan.planMissionViewModel.currentSelectedLayer.value)
    }
}
