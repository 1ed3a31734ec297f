/*
 * Finds a path from source to destination by taking Path entries from a priority queue ordered by
 * Path itself. The visited flags live on the nodes, so a graph can be searched only once.
 */
package com.lanvatro.sky.algorithms

import java.util.PriorityQueue

class Dijkstra {
    fun shortestPath(source: Node, destination: Node): Path? {
        val queue = PriorityQueue<Path>()
        queue.add(Path(source))

        while (queue.isNotEmpty()) {
            val path = queue.poll() ?: return null
            // A node can be queued several times, and only its first poll expands it.
            if (path.node.visited) continue
            if (path.node == destination) return path

            path.node.visited = true
            for (connection in path.node.connections) {
                if (!connection.to.visited) {
                    queue.add(
                        Path(
                            node = connection.to,
                            connection = connection,
                            path = path
                        )
                    )
                }
            }
        }
        return null
    }
}
