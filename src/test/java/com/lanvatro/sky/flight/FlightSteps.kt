/*
 * Shared steps for the flight tests. FlightTest resets the simulated aircraft once per test class.
 * planBesideAircraft drives login and planning until the view model reports a route. fly takes
 * that plan through the pre-flight check to the flight screen, and flyUntil waits on the flight
 * with a long limit. The aircraft's position is read at planning time, so the field always lies
 * next to wherever the aircraft stands.
 */
package com.lanvatro.sky.flight

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.ui.main.MainActivity
import com.lanvatro.sky.ui.planmission.base.PlanMissionActivity
import com.lanvatro.sky.ui.planmission.base.PolygonBasedMissionPlanViewModel
import com.lanvatro.sky.ui.precheck.PreFlightCheckActivity
import dji.v5.manager.SimulatedAircraft
import org.junit.BeforeClass

/** A flight test: the simulated aircraft starts afresh, its time running ten times faster. */
abstract class FlightTest : SkyTest() {
    companion object {
        @JvmStatic
        @BeforeClass
        fun aircraft() {
            SimulatedAircraft.reset()
            System.setProperty("dji.timeScale", "10")
        }
    }
}

/**
 * Logs in, waits for the aircraft, opens the plan screen [type] that [start] starts from home and
 * plans a small field beside the aircraft ([ready] sets the plan up first); returns once it has a route.
 */
internal fun <T : PlanMissionActivity> SkyTest.planBesideAircraft(
    type: Class<T>,
    start: (MainActivity) -> Unit,
    ready: T.() -> Unit = {},
): T {
    val main = logInToHome()
    idleUntil(message = "the aircraft to connect") { SimulatedAircraft.isConnected }

    start(main)
    val plan = next(type)
    // Throws ClassCastException when the screen's view model is not polygon-based.
    val viewModel = plan.planMissionViewModel as PolygonBasedMissionPlanViewModel
    viewModel.setMissionName("North field")
    // ready runs before the polygon is loaded, so its settings are already in place when the route
    // is planned.
    plan.ready()
    // The field is a rectangle in degrees. Its south edge lies 0.0003 north of the aircraft (about
    // 33 m), it is 0.0006 deep and 0.0008 of longitude wide, and its corners are listed in order
    // around its edge.
    val lat = SimulatedAircraft.latitude + 0.0003
    val lon = SimulatedAircraft.longitude
    viewModel.loadPolygonFromKml(
        MyPolygon(listOf(MyLatLng(lat, lon), MyLatLng(lat, lon + 0.0008), MyLatLng(lat + 0.0006, lon + 0.0008), MyLatLng(lat + 0.0006, lon)))
    )
    idleUntil(message = "the route") { viewModel.isMissionReadyToFly }
    return plan
}

/** Sends the planned mission to its pre-flight check, passes it and returns the flight screen [type]. */
internal fun <T : Activity> SkyTest.fly(plan: PlanMissionActivity, type: Class<T>): T {
    plan.planMissionViewModel.onLetsFlyClick()
    val check = next(PreFlightCheckActivity::class.java)
    idle(100)
    check.findViewById<View>(R.id.tryAgainOrFlyButton).performClick()
    return next(type)
}

/**
 * Throws NullPointerException when the id is not a view of this activity.
 */
internal fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Flies on (in simulated time) until [condition] holds. */
internal fun SkyTest.flyUntil(what: String, condition: () -> Boolean) = idleUntil(300_000, what, condition)
