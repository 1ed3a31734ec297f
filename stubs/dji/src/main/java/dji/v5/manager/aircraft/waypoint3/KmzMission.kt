// Stand-in for what the DJI aircraft reads from an uploaded KMZ: the waypoints (wpmz/waylines.wpml, else
// wpmz/template.kml: Placemark > Point > coordinates "lon,lat", executeHeight/height in metres above the
// take-off point, waypointSpeed) and their action groups (actionGroup: id, start/end waypoint index, trigger,
// actions with actionActuatorFunc and its parameters). Read with java.util.zip and a plain DOM walk;
// element prefixes (wpml:) are ignored.
package dji.v5.manager.aircraft.waypoint3

import java.io.File
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

internal class KmzMission(
    val name: String,
    val points: List<Point>,
    val groups: List<ActionGroup>,
    val speed: Double,
    val takeOffHeight: Double,
    val finishAction: String,
) {
    class Point(val latitude: Double, val longitude: Double, val height: Double?, val speed: Double?)

    class ActionGroup(val id: Int, val start: Int, val end: Int, val trigger: String, val triggerParam: Double?, val actions: List<Action>) {
        /** Timed or distance triggers shoot all along start..end instead of acting at each waypoint. */
        val repeats: Boolean get() = trigger.contains("timing", ignoreCase = true) || trigger.contains("distance", ignoreCase = true)
    }

    class Action(val id: Int, val function: String, val params: Map<String, String>)

    companion object {
        private val documents = listOf("waylines.wpml", "template.kml")

        fun read(path: String, name: String): KmzMission {
            require(File(path).isFile) { "no file $path" }
            ZipFile(path).use { zip ->
                val entries = zip.entries().toList()
                for (document in documents) {
                    val entry = entries.firstOrNull { it.name.endsWith(document) } ?: continue
                    val root = zip.getInputStream(entry).use {
                        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it).documentElement
                    }
                    val mission = fromXml(name, root)
                    if (mission.points.isNotEmpty()) return mission
                }
            }
            throw IllegalArgumentException("no waypoints in $path")
        }

        private fun fromXml(name: String, root: Element): KmzMission {
            val placemarks = root.descendants("Placemark")
            val points = placemarks.mapIndexed { position, placemark ->
                val coordinates = placemark.descendants("coordinates").first().textContent.trim().split(",")
                val height = listOf("executeHeight", "height", "ellipsoidHeight").firstNotNullOfOrNull { placemark.childNumber(it) }
                Triple(placemark.childNumber("index")?.toInt() ?: position, placemark, Point(
                    coordinates[1].trim().toDouble(), coordinates[0].trim().toDouble(), height ?: root.firstNumber("globalHeight"),
                    placemark.childNumber("waypointSpeed"),
                ))
            }.sortedBy { it.first }.map { it.third }
            val groups = root.descendants("actionGroup").map { group ->
                ActionGroup(
                    group.childNumber("actionGroupId")?.toInt() ?: 0,
                    group.childNumber("actionGroupStartIndex")?.toInt() ?: 0,
                    group.childNumber("actionGroupEndIndex")?.toInt() ?: 0,
                    group.descendants("actionTriggerType").firstOrNull()?.textContent?.trim() ?: "reachPoint",
                    group.firstNumber("actionTriggerParam"),
                    group.children("action").map { action ->
                        Action(
                            action.childNumber("actionId")?.toInt() ?: 0,
                            action.children("actionActuatorFunc").firstOrNull()?.textContent?.trim() ?: "",
                            action.descendants("actionActuatorFuncParam").firstOrNull()?.children()
                                ?.associate { it.localName() to it.textContent.trim() } ?: emptyMap(),
                        )
                    },
                )
            }
            return KmzMission(
                name, points, groups,
                root.firstNumber("autoFlightSpeed") ?: root.firstNumber("globalTransitionalSpeed") ?: 10.0,
                root.firstNumber("takeOffSecurityHeight") ?: 20.0,
                root.descendants("finishAction").firstOrNull()?.textContent?.trim() ?: "goHome",
            )
        }

        private fun Element.localName(): String = tagName.substringAfter(':')

        private fun Element.children(name: String? = null): List<Element> {
            val result = ArrayList<Element>()
            val nodes = childNodes
            for (i in 0 until nodes.length) {
                val node = nodes.item(i)
                if (node is Element && (name == null || node.localName() == name)) result.add(node)
            }
            return result
        }

        private fun Element.descendants(name: String): List<Element> =
            children().flatMap { child -> (if (child.localName() == name) listOf(child) else emptyList()) + child.descendants(name) }

        private fun Element.childNumber(name: String): Double? = children(name).firstOrNull()?.textContent?.trim()?.toDoubleOrNull()

        private fun Element.firstNumber(name: String): Double? = descendants(name).firstOrNull()?.textContent?.trim()?.toDoubleOrNull()
    }
}
