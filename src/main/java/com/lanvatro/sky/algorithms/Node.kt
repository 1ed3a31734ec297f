/*
 * Graph vertex for Dijkstra: a point, a visited flag set during search, and outgoing weighted
 * connections.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.MyLatLng

data class Node(var point: MyLatLng = MyLatLng(), var visited: Boolean = false, var connections : MutableList<Connection> = mutableListOf()){
    fun equals(other: Node) = this.point == other.point
}
