// Stand-in for the DJI WPMZ SDK's KMZ validation: opens a KMZ file, parses both of its entries
// and lists what a flyable wayline lacks. It reads the element names KmzWriter documents.
//
// Checked in each entry: the kml root and Document, the wpml:missionConfig values (known modes,
// take-off height in [1.2, 1500] m, transitional speed in (0, 15] m/s), the Folder's
// wpml:autoFlightSpeed in (0, 15] m/s, at least 2 Placemarks, each with Point/coordinates
// "lon,lat[,alt]" in range and wpml:index equal to its position, a height (wpml:executeHeight in
// waylines.wpml, wpml:height or the global height in template.kml) and a speed in (0, 15] m/s if
// given; every wpml:actionGroup with start <= end inside the waypoints, placed in the Placemark it
// starts at, a known mode and trigger, and at least one action of a known kind with an unused id
// and its parameters. Both entries must hold the same number of waypoints.
package com.dji.wpmzsdk.manager;

import static com.dji.wpmzsdk.manager.KmzWriter.KML_NS;
import static com.dji.wpmzsdk.manager.KmzWriter.WPML_NS;
import static com.dji.wpmzsdk.manager.KmzWriter.children;

import com.dji.wpmzsdk.common.data.CheckError;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class KmzChecker {
    private static final double MAX_SPEED = 15.0;
    private static final Set<String> FLY_TO_WAYLINE_MODES = Set.of("safely", "pointToPoint");
    private static final Set<String> FINISH_ACTIONS = Set.of("goHome", "noAction", "autoLand", "gotoFirstWaypoint");
    private static final Set<String> EXIT_ON_RC_LOST = Set.of("goContinue", "executeLostAction");
    private static final Set<String> RC_LOST_ACTIONS = Set.of("goBack", "landing", "hover");
    private static final Set<String> GROUP_MODES = Set.of("sequence", "parallel");
    private static final Set<String> TRIGGERS = Set.of("reachPoint", "betweenAdjacentPoints", "multipleTiming", "multipleDistance");
    private static final Set<String> ACTIONS = Set.of("gimbalRotate", "takePhoto", "startContinuousShooting",
            "stopContinuousShooting", "hover", "customDirName");

    private final List<CheckError> errors = new ArrayList<>();
    private String entry = "kmz";

    private KmzChecker() {
    }

    static List<CheckError> check(String kmzPath) {
        KmzChecker checker = new KmzChecker();
        checker.checkFile(kmzPath);
        return checker.errors;
    }

    private void checkFile(String kmzPath) {
        File file = new File(kmzPath);
        if (!file.isFile()) {
            error("file not found: " + kmzPath);
            return;
        }
        Document template;
        Document waylines;
        try (ZipFile zip = new ZipFile(file)) {
            template = parse(zip, KmzWriter.TEMPLATE_ENTRY);
            waylines = parse(zip, KmzWriter.WAYLINES_ENTRY);
        } catch (IOException e) {
            entry = "kmz";
            error("not a readable zip file: " + e.getMessage());
            return;
        }
        int templateCount = template != null ? checkDocument(KmzWriter.TEMPLATE_ENTRY, template, false) : -1;
        int waylinesCount = waylines != null ? checkDocument(KmzWriter.WAYLINES_ENTRY, waylines, true) : -1;
        if (templateCount >= 0 && waylinesCount >= 0 && templateCount != waylinesCount) {
            entry = "kmz";
            error("template.kml has " + templateCount + " waypoints but waylines.wpml has " + waylinesCount);
        }
    }

    private Document parse(ZipFile zip, String name) throws IOException {
        entry = name;
        ZipEntry zipEntry = zip.getEntry(name);
        if (zipEntry == null) {
            error("entry missing");
            return null;
        }
        byte[] content = zip.getInputStream(zipEntry).readAllBytes();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(content));
        } catch (Exception e) {
            error("not well-formed XML: " + e.getMessage());
            return null;
        }
    }

    /** Checks one entry and returns its number of waypoints (-1 when it has no Folder). */
    private int checkDocument(String name, Document doc, boolean waylines) {
        entry = name;
        Element root = doc.getDocumentElement();
        if (!KML_NS.equals(root.getNamespaceURI()) || !"kml".equals(root.getLocalName())) {
            error("root element is not kml in " + KML_NS);
            return -1;
        }
        Element document = first(root, KML_NS, "Document");
        if (document == null) {
            error("no Document");
            return -1;
        }
        checkMissionConfig(document);
        Element folder = first(document, KML_NS, "Folder");
        if (folder == null) {
            error("no Folder");
            return -1;
        }
        speed(folder, "autoFlightSpeed", "Folder");
        Double globalHeight = number(folder, "globalHeight", "Folder");
        List<Element> placemarks = children(folder, KML_NS, "Placemark");
        if (placemarks.size() < 2) error("a wayline needs at least 2 waypoints, found " + placemarks.size());
        for (int i = 0; i < placemarks.size(); i++) {
            checkPlacemark(placemarks.get(i), i, waylines, globalHeight);
        }
        NodeList groups = folder.getElementsByTagNameNS(WPML_NS, "actionGroup");
        for (int i = 0; i < groups.getLength(); i++) {
            checkActionGroup((Element) groups.item(i), placemarks.size());
        }
        return placemarks.size();
    }

    private void checkMissionConfig(Element document) {
        Element config = first(document, WPML_NS, "missionConfig");
        if (config == null) {
            error("no wpml:missionConfig");
            return;
        }
        oneOf(config, "flyToWaylineMode", FLY_TO_WAYLINE_MODES, "missionConfig");
        oneOf(config, "finishAction", FINISH_ACTIONS, "missionConfig");
        String exit = oneOf(config, "exitOnRCLost", EXIT_ON_RC_LOST, "missionConfig");
        if ("executeLostAction".equals(exit)) oneOf(config, "executeRCLostAction", RC_LOST_ACTIONS, "missionConfig");
        Double takeOff = number(config, "takeOffSecurityHeight", "missionConfig");
        if (takeOff != null && (takeOff < 1.2 || takeOff > 1500)) {
            error("missionConfig: takeOffSecurityHeight " + takeOff + " is outside [1.2, 1500] m");
        }
        speed(config, "globalTransitionalSpeed", "missionConfig");
    }

    private void checkPlacemark(Element placemark, int position, boolean waylines, Double globalHeight) {
        String where = "Placemark " + position;
        Element point = first(placemark, KML_NS, "Point");
        Element coordinates = point != null ? first(point, KML_NS, "coordinates") : null;
        if (coordinates == null) {
            error(where + ": no Point/coordinates");
        } else {
            String[] parts = coordinates.getTextContent().trim().split(",");
            try {
                double lon = Double.parseDouble(parts[0].trim());
                double lat = Double.parseDouble(parts[1].trim());
                if (lat < -90 || lat > 90 || lon < -180 || lon > 180) error(where + ": coordinates out of range: " + lon + "," + lat);
            } catch (RuntimeException e) {
                error(where + ": coordinates are not lon,lat: " + coordinates.getTextContent().trim());
            }
        }
        Double index = number(placemark, "index", where);
        if (index == null) error(where + ": no wpml:index");
        else if (index != position) error(where + ": wpml:index is " + text(placemark, "index") + ", expected " + position);
        if (waylines) {
            if (number(placemark, "executeHeight", where) == null) error(where + ": no wpml:executeHeight");
        } else if (number(placemark, "height", where) == null && globalHeight == null) {
            error(where + ": no wpml:height and no wpml:globalHeight");
        }
        speed(placemark, "waypointSpeed", where);
    }

    private void checkActionGroup(Element group, int waypointCount) {
        String where = "actionGroup " + text(group, "actionGroupId");
        Double start = number(group, "actionGroupStartIndex", where);
        Double end = number(group, "actionGroupEndIndex", where);
        if (start == null || end == null) {
            error(where + ": no start or end index");
        } else if (start < 0 || end >= waypointCount || start > end) {
            error(where + ": indexes " + start.intValue() + ".." + end.intValue() + " do not fit " + waypointCount + " waypoints");
        } else {
            Element parent = (Element) group.getParentNode();
            if (!"Placemark".equals(parent.getLocalName()) || !String.valueOf(start.intValue()).equals(text(parent, "index"))) {
                error(where + ": not inside the Placemark it starts at");
            }
        }
        oneOf(group, "actionGroupMode", GROUP_MODES, where);
        Element trigger = first(group, WPML_NS, "actionTrigger");
        if (trigger == null) {
            error(where + ": no wpml:actionTrigger");
        } else {
            String type = oneOf(trigger, "actionTriggerType", TRIGGERS, where);
            if (type != null && type.startsWith("multiple")) {
                Double param = number(trigger, "actionTriggerParam", where);
                if (param == null || param <= 0) error(where + ": " + type + " needs a positive wpml:actionTriggerParam");
            }
        }
        List<Element> actions = children(group, WPML_NS, "action");
        if (actions.isEmpty()) error(where + ": no actions");
        Set<String> ids = new HashSet<>();
        for (Element action : actions) {
            String id = text(action, "actionId");
            if (id == null) error(where + ": an action has no wpml:actionId");
            else if (!ids.add(id)) error(where + ": actionId " + id + " is used twice");
            String func = oneOf(action, "actionActuatorFunc", ACTIONS, where + " action " + id);
            Element params = first(action, WPML_NS, "actionActuatorFuncParam");
            if (func != null && (params == null || first(params, WPML_NS, null) == null)) {
                error(where + " action " + id + ": " + func + " has no parameters");
            }
        }
    }

    // --- reading helpers ---

    /** The first child element with that namespace and local name (any name when localName is null). */
    private static Element first(Element parent, String namespace, String localName) {
        for (org.w3c.dom.Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element e && namespace.equals(e.getNamespaceURI())
                    && (localName == null || localName.equals(e.getLocalName()))) {
                return e;
            }
        }
        return null;
    }

    private static String text(Element parent, String name) {
        Element element = first(parent, WPML_NS, name);
        return element != null ? element.getTextContent().trim() : null;
    }

    /** The number in wpml:name, or null when absent; an error when it is not a number. */
    private Double number(Element parent, String name, String where) {
        String value = text(parent, name);
        if (value == null) return null;
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            error(where + ": wpml:" + name + " is not a number: " + value);
            return null;
        }
    }

    private void speed(Element parent, String name, String where) {
        Double speed = number(parent, name, where);
        if (speed != null && (speed <= 0 || speed > MAX_SPEED)) {
            error(where + ": wpml:" + name + " " + speed + " is outside (0, " + MAX_SPEED + "] m/s");
        }
    }

    /** The value of wpml:name; an error when it is absent or not one of the allowed values. */
    private String oneOf(Element parent, String name, Set<String> allowed, String where) {
        String value = text(parent, name);
        if (value == null) error(where + ": no wpml:" + name);
        else if (!allowed.contains(value)) error(where + ": unknown wpml:" + name + " " + value);
        return value != null && allowed.contains(value) ? value : null;
    }

    private void error(String message) {
        errors.add(new CheckError(entry, message));
    }
}
