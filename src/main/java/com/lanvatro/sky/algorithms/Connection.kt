/*
 * Describes an edge to a target Node with a numeric weight.
 */
package com.lanvatro.sky.algorithms

data class Connection(val to: Node, val weight: Double)
