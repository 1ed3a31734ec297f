/*
 * Builds a map overlay showing a drone's surroundings: a 1000x1000 bitmap holding a green disc
 * that fades to transparent at its rim, with most of the disc erased so that only a wedge facing
 * the wind direction remains. It returns the bitmap together with the four geographic corners
 * where it should be drawn. The corners form a square centred on the drone, so the bitmap's centre
 * pixel lands on the drone's position.
 */
package com.lanvatro.sky.ui.findmydrone

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import com.lanvatro.sky.mission_execution.data.WindDirection
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.utils.MapUtils
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngQuad
import kotlin.math.sqrt

object CanvasUtil {

    fun getCanvasFromLatLng(droneLocation: MyLatLng, windDirection: WindDirection, distance: Double) : Pair<Bitmap, LatLngQuad>{
        val bitmap =
            Bitmap.createBitmap(1000 , 1000, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)

        val centerColor = Color.parseColor("#81EF7A")
        val outsideColor = Color.parseColor("#0081EF7A")
        // The gradient runs from the opaque green at the centre to the same green with zero alpha
        // at radius 500, which is the edge of the bitmap.
        val gradient = RadialGradient(500F, 500F, 500F, centerColor, outsideColor, Shader.TileMode.CLAMP)
        canvas.drawCircle(500F, 500F, 500F,  Paint().apply{
            isDither = true
            shader = gradient
        })

        // Drawing wind direction
        val paint = Paint()
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        // Any direction not listed gives null, so nothing is erased and the whole disc stays.
        val start: Float? = when (windDirection) {
            WindDirection.NORTH -> 0F
            WindDirection.NORTH_EAST -> -45F
            WindDirection.EAST -> 360 - 90F
            WindDirection.SOUTH_EAST -> 180 + 45F
            WindDirection.SOUTH -> 180F
            WindDirection.SOUTH_WEST -> 180 - 45F
            WindDirection.WEST -> 90F
            WindDirection.NORTH_WEST -> 45F
            else -> null
        }
        if (start != null) {
            // CLEAR makes the swept pixels transparent. The sweep runs from start+36 through 288
            // degrees, which leaves a 72-degree wedge from start-36 to start+36. For SOUTH, 216 to
            // 504 is cleared and 144 to 216 is kept; Canvas measures these angles clockwise from 3
            // o'clock.
            canvas.drawArc(RectF(0F, 0F, 1000F, 1000F), start + 36F, 288F, true, paint)
        }

        // A diagonal of sqrt(2)*distance places each corner distance to the north or south and
        // distance to the east or west of the drone. For example, 100 m gives a diagonal of about
        // 141.4 m.
        val topLeftCorner = MapUtils.computeOffset(
            droneLocation,
            sqrt(2.0) * distance,
            MapUtils.DirectionsHeading.NORTH_WEST.heading
        )
        val topRightCorner = MapUtils.computeOffset(
            droneLocation,
            sqrt(2.0) * distance,
            MapUtils.DirectionsHeading.NORTH_EAST.heading
        )
        val bottomRightCorner = MapUtils.computeOffset(
            droneLocation,
            sqrt(2.0) * distance,
            MapUtils.DirectionsHeading.SOUTH_EAST.heading
        )
        val bottomLeftCorner = MapUtils.computeOffset(
            droneLocation,
            sqrt(2.0) * distance,
            MapUtils.DirectionsHeading.SOUTH_WEST.heading
        )

        // The corners are passed clockwise from top-left, matching the bitmap's own corners.
        val image = LatLngQuad(
            topLeftCorner.toMapbox(),
            topRightCorner.toMapbox(),
            bottomRightCorner.toMapbox(),
            bottomLeftCorner.toMapbox()
        )

        return Pair(bitmap, image)
    }

    /**
     * Only latitude and longitude carry over into the Mapbox type.
     */
    fun MyLatLng.toMapbox(): LatLng {
        return LatLng(this.latitude, this.longitude)
    }


}
