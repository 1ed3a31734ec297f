/*
 * Solves the tour exactly: tsp picks the cheapest next city over the remaining set, closes back at
 * city 0, and memoizes each (city, remaining set) result.
 */
package com.lanvatro.sky.algorithms

class HeldKarpSolver(private val distanceMatrix: Array<DoubleArray>) {
    private val numCities = distanceMatrix.size
    private val memo = mutableMapOf<Pair<Int, Set<Int>>, Pair<Double, List<Int>>>()

    fun solve(): Pair<Double, List<Int>> {
        // The returned order leaves out the starting city 0 at its head; with three cities it
        // reads [1, 2, 0] or [2, 1, 0].
        return tsp(0, (1 until numCities).toSet())
    }

    private fun tsp(currentCity: Int, remainingCities: Set<Int>): Pair<Double, List<Int>> {
        if (remainingCities.isEmpty()) {
            return Pair(distanceMatrix[currentCity][0], listOf(0))
        }

        val key = Pair(currentCity, remainingCities)
        if (key in memo) {
            return memo[key]!!
        }

        var result = Pair(Double.POSITIVE_INFINITY, mutableListOf<Int>())
        remainingCities.forEach { nextCity ->
            val (distance, path) = tsp(nextCity, remainingCities - nextCity)
            val totalDistance = distanceMatrix[currentCity][nextCity] + distance
            if (totalDistance < result.first) {
                result = Pair(totalDistance, mutableListOf<Int>().apply {
                    add(nextCity)
                    addAll(path)
                })
            }
        }

        memo[key] = result
        return result
    }
}
