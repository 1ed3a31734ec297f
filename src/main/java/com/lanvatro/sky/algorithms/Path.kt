package com.lanvatro.sky.algorithms

/**
 * Path Class
 *
 * A path is a node that points to the path that led to it.
 * The paths are linked into a chain that leads back to the very beginning of
 * the search.
 *
 */
class Path
/**
 * Construct Path
 *
 *
 * The cumulative weight is the previous path's weight plus the weight of the
 * connection. For the first step in the search, when connection or path is null,
 * the cumulative weight is 0.
 *
 * @param node
 * @param connection
 * @param path
 */
(
        /** Node for this path segment  */
        val node: Node, connection: Connection? = null, path: Path? = null) : Comparable<Path> {
    val previousPath: Path?

    val cumulativeWeight: Double

    /** Nodes from this path back to the start of the chain */
    val array: List<Node>
        get() {
            // Runs from this node back to the start, so the first element is the newest node.
            val array = ArrayList<Node>()

            var p: Path? = this

            while (p != null) {
                array.add(p.node)
                p = p.previousPath
            }

            return array
        }

    init {
        // Weight is 0 unless both a connection and a previous path are given; for example,
        // previous 3.0 plus connection 2.5 gives 5.5.
        this.cumulativeWeight = if (connection == null || path == null) 0.0 else path.cumulativeWeight + connection.weight

        this.previousPath = path
    }

    // Compares by identity, so two separately built paths with the same nodes are not equal.
    fun equal(lhs: Path, rhs: Path): Boolean {
        return lhs === rhs
    }

    // Sorting ascends by cumulative weight. Different paths with equal weight compare as 0.
    override fun compareTo(other: Path): Int {
        return when {
            cumulativeWeight < other.cumulativeWeight -> -1
            cumulativeWeight > other.cumulativeWeight -> 1
            else -> 0
        }
    }
}
