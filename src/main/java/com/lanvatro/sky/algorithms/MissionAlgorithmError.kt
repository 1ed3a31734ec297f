/*
 * Typed failures for the mapping algorithm; route checks throw the polygon and container cases.
 */
package com.lanvatro.sky.algorithms

sealed class MissionAlgorithmError() : Exception() {
    class PolygonNotDefined() : MissionAlgorithmError()
    class PolygonContainerNotDefined() : MissionAlgorithmError()
    class StartNotDefined() : MissionAlgorithmError()
    class RouteNotFound() : MissionAlgorithmError()
}
