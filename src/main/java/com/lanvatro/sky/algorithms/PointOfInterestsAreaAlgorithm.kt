/*
 * Covers a circle around a point with a square grid of overlapping camera footprints and returns
 * each cell as a POIImageSquare. calculatePOIImages derives the footprint size from capture height
 * and drone specs, then sizes the grid to span the diameter with a 10% overlap between neighbours.
 * It places cells column by column from west to east, top to bottom within a column, then reverses
 * alternate columns into a serpentine order. getPolygonOfPoint builds each cell's square outline
 * from its center.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.data.model.missions.POIImageSquare
import com.lanvatro.sky.drone_control.DroneSpecs
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.utils.ImageAreaUtils
import com.lanvatro.sky.utils.MapUtils
import com.lanvatro.sky.utils.MapUtils.DirectionsHeading2
import timber.log.Timber
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.sqrt

class PointOfInterestsAreaAlgorithm {
    fun calculatePOIImages(
        point: MyLatLng, radius: Int, capturingHeightMeters: Int, droneSpecs: DroneSpecs,
    ): List<POIImageSquare> {
        val areaOfImage = ImageAreaUtils.calculateAreaOfImage(
            capturingHeightMeters, droneSpecs.imageRatio, droneSpecs.equivalentFocalLength
        )
        val imageWidth = ImageAreaUtils.imageWidthFromArea(areaOfImage, droneSpecs.imageRatio)
        val imageHeight = ImageAreaUtils.imageHeightFromArea(areaOfImage, droneSpecs.imageRatio)
        // Returns an empty list when the diameter is shorter than either footprint side, so not
        // even one image spans the circle.
        if (radius.toDouble() * 2 < imageWidth || radius.toDouble() * 2 < imageHeight) {
            return arrayListOf()

        }
        // Cells are squares of the shorter footprint side, so each image covers its whole cell on
        // both axes.
        val minimumImageSide = min(imageWidth, imageHeight)
        Timber.d("imageWidth:$imageWidth, imageHeight:$imageHeight, minimumImageSide:$minimumImageSide")
        val imagesInHeightOrWidth_NaturalRatio = 2 * radius.toDouble() / minimumImageSide
        // For radius 50 and a side of 30, 100 / 30 = 3.33 rounds up to 4 images per row and per
        // column.
        val imagesInHeightOrWidth = ceil(imagesInHeightOrWidth_NaturalRatio).toInt()
        val imagesInHeightOrWidthAdditionalFraction = imagesInHeightOrWidth_NaturalRatio.let { abs(it - imagesInHeightOrWidth.toDouble()) }
        Timber.d("radius:$radius, imagesInHeightOrWidth:$imagesInHeightOrWidth")
        // Grid side is count times side, less 10% of a side for each of the count-1 overlaps; for example,
        // 4*30 - 3*3 = 111.
        val gridSide = imagesInHeightOrWidth.toDouble() * minimumImageSide - (imagesInHeightOrWidth - 1) * 0.1 * minimumImageSide
        Timber.d("gridSide:$gridSide, imagesInHeightOrWidth:$imagesInHeightOrWidth")
        // Each corner is offset along a diagonal by half the grid's diagonal, so the grid is
        // centered on the point. Only topLeft feeds cell placement; the other corners are just
        // logged.
        val topLeft = MapUtils.computeOffset(
            point, gridSide * sqrt(2.0) / 2, DirectionsHeading2.NORTH_WEST.heading
        )
        val topRight = MapUtils.computeOffset(
            point, gridSide * sqrt(2.0) / 2, DirectionsHeading2.NORTH_EAST.heading
        )
        val bottomRight = MapUtils.computeOffset(
            point, gridSide * sqrt(2.0) / 2, DirectionsHeading2.SOUTH_EAST.heading
        )
        val bottomLeft = MapUtils.computeOffset(
            point, gridSide * sqrt(2.0) / 2, DirectionsHeading2.SOUTH_WEST.heading
        )
        Timber.d("point:$point, topLeft=${topLeft},topRight=${topRight}, bottomRight=${bottomRight}, bottomLeft=${bottomLeft}")
        var top = topLeft
        var centerDistanceFromTop: Double
        var centerDistanceFromLeft: Double
        val squares = arrayListOf<POIImageSquare>()
        var isDirectionLeft = false
        var centerLogged = false

        for (i in 1 until imagesInHeightOrWidth + 1) {
            val temp = arrayListOf<POIImageSquare>()

            for (j in 1 until imagesInHeightOrWidth + 1) {
                // Each center sits half a side in from the edge and steps 0.9 of a side per index.
                // With side 30 and i = 2, that gives 30 + 15 - 3 = 42 from the left edge.
                centerDistanceFromLeft = ((i - 1) * minimumImageSide) + (minimumImageSide / 2) - ((i - 1) * 0.1 * minimumImageSide)
                centerDistanceFromTop = ((j - 1) * minimumImageSide) + (minimumImageSide / 2) - ((j - 1) * 0.1 * minimumImageSide)
                // Reaches the center by moving east from the grid's top-left corner, then south.
                val centerTop = MapUtils.computeOffset(
                    top, centerDistanceFromLeft, DirectionsHeading2.EAST.heading
                )
                val center = MapUtils.computeOffset(
                    centerTop, centerDistanceFromTop, DirectionsHeading2.SOUTH.heading
                )
                if (!centerLogged) {
                    Timber.d("centerDistanceFromLeft:$centerDistanceFromLeft, centerDistanceFromTop:$centerDistanceFromTop")
                    Timber.d("centerTop:$centerTop, center:$center")
                    centerLogged = true
                }

                val distanceToPoint = center.distance(point)
                temp.add(
                    POIImageSquare(
                        square = getPolygonOfPoint(center, minimumImageSide), center = center
                    )
                )
            }
            // Alternate the direction of each column so the route snakes through the grid
            squares.addAll(if (!isDirectionLeft) temp.reversed() else temp)
            // The first column is added reversed, running south to north, the second north to
            // south, and so on.
            isDirectionLeft = !isDirectionLeft
        }

        return squares
    }

    /**
     * Returns the corners clockwise from top-left, each offset from the center by half the
     * diagonal along a diagonal heading. For a side of 30 that offset is about 21.2.
     */
    fun getPolygonOfPoint(point: MyLatLng, squareSide: Double): MyPolygon {
        // diagonal of square equals to a * sqrt(2) and the Point is its center
        val topLeft = MapUtils.computeOffset(
            point, squareSide * sqrt(2.0) / 2, DirectionsHeading2.NORTH_WEST.heading
        )
        val topRight = MapUtils.computeOffset(
            point, squareSide * sqrt(2.0) / 2, DirectionsHeading2.NORTH_EAST.heading
        )
        val bottomRight = MapUtils.computeOffset(
            point, squareSide * sqrt(2.0) / 2, DirectionsHeading2.SOUTH_EAST.heading
        )
        val bottomLeft = MapUtils.computeOffset(
            point, squareSide * sqrt(2.0) / 2, DirectionsHeading2.SOUTH_WEST.heading
        )
        return MyPolygon(listOf(topLeft, topRight, bottomRight, bottomLeft))
    }

}
