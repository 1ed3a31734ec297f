// Stand-in for the DJI WPMZ SDK's KMZ generation: writes one mission as a real KMZ file.
//
// A KMZ is a zip with two entries, both KML 2.2 documents (default namespace
// http://www.opengis.net/kml/2.2) carrying DJI's elements in the namespace
// http://www.dji.com/wpmz/1.0.6 with the prefix wpml:.
//
//   wpmz/template.kml    the plan as the app gave it
//     kml/Document
//       wpml:createTime, wpml:updateTime                 epoch milliseconds
//       wpml:missionConfig                               (the same block in both entries)
//         wpml:flyToWaylineMode, wpml:finishAction, wpml:exitOnRCLost, wpml:executeRCLostAction,
//         wpml:takeOffSecurityHeight (m), wpml:globalTransitionalSpeed (m/s),
//         wpml:droneInfo/{wpml:droneEnumValue, wpml:droneSubEnumValue},
//         wpml:payloadInfo/{wpml:payloadEnumValue, wpml:payloadSubEnumValue, wpml:payloadPositionIndex}*
//       Folder
//         wpml:templateType (waypoint), wpml:templateId (0), wpml:autoFlightSpeed (m/s),
//         wpml:useGlobalTransitionalSpeed,
//         wpml:waylineCoordinateSysParam/{wpml:coordinateMode, wpml:heightMode, wpml:positioningType},
//         wpml:globalHeight (m), wpml:gimbalPitchMode, wpml:globalWaypointTurnMode,
//         wpml:globalUseStraightLine, wpml:globalWaypointHeadingParam/wpml:waypointHeadingMode
//         Placemark*                                     one per waypoint, in the order given
//           Point/coordinates                            "lon,lat" in degrees
//           wpml:index, wpml:height (m), wpml:ellipsoidHeight (m), wpml:useGlobalHeight,
//           wpml:waypointSpeed (m/s), wpml:useGlobalSpeed, wpml:useGlobalTurnParam
//           wpml:actionGroup*                            the groups that start at this waypoint
//   wpmz/waylines.wpml   what the aircraft flies
//     kml/Document
//       wpml:missionConfig                               (as above)
//       Folder
//         wpml:templateId (0), wpml:waylineId (0), wpml:executeHeightMode, wpml:autoFlightSpeed,
//         wpml:distance (m), wpml:duration (s)
//         Placemark*                                     one per waypoint, in the order given
//           Point/coordinates                            "lon,lat" in degrees
//           wpml:index, wpml:executeHeight (m, measured as executeHeightMode says),
//           wpml:waypointSpeed (m/s), wpml:waypointHeadingParam/wpml:waypointHeadingMode,
//           wpml:waypointTurnParam/{wpml:waypointTurnMode, wpml:waypointTurnDampingDist},
//           wpml:useStraightLine
//           wpml:actionGroup*
//
// wpml:actionGroup holds wpml:actionGroupId, wpml:actionGroupStartIndex, wpml:actionGroupEndIndex,
// wpml:actionGroupMode (sequence), wpml:actionTrigger/{wpml:actionTriggerType,
// wpml:actionTriggerParam (s, multipleTiming only)}, then one wpml:action per action in run order
// (the group's node tree leaves): wpml:actionId, wpml:actionActuatorFunc and
// wpml:actionActuatorFuncParam holding
//   gimbalRotate:             gimbalRotateMode, gimbalPitchRotateEnable, gimbalPitchRotateAngle, payloadPositionIndex
//   takePhoto,
//   startContinuousShooting:  payloadPositionIndex, useGlobalPayloadLensIndex, payloadLensIndex, fileSuffix
//   stopContinuousShooting:   payloadPositionIndex, payloadLensIndex
//   hover:                    hoverTime (s)
//   customDirName:            payloadPositionIndex, directoryName
// Enum values are written as the camelCase of the constant (GO_HOME -> goHome) except those in
// NAME_OVERRIDES, flags as 0/1, lists comma-separated. Unset (null) values are left out.
// KmzChecker reads these same names back.
package com.dji.wpmzsdk.manager;

import com.dji.wpmzsdk.common.data.Template;
import dji.sdk.wpmz.value.mission.ActionAircraftHoverParam;
import dji.sdk.wpmz.value.mission.ActionCustomDirNameParam;
import dji.sdk.wpmz.value.mission.ActionGimbalRotateParam;
import dji.sdk.wpmz.value.mission.ActionStartContinuousShootingParam;
import dji.sdk.wpmz.value.mission.ActionStopContinuousShootingParam;
import dji.sdk.wpmz.value.mission.ActionTakePhotoParam;
import dji.sdk.wpmz.value.mission.WaylineActionGroup;
import dji.sdk.wpmz.value.mission.WaylineActionInfo;
import dji.sdk.wpmz.value.mission.WaylineActionNodeList;
import dji.sdk.wpmz.value.mission.WaylineActionTreeNode;
import dji.sdk.wpmz.value.mission.WaylineActionTrigger;
import dji.sdk.wpmz.value.mission.WaylineActionTriggerType;
import dji.sdk.wpmz.value.mission.WaylineActionsRelationType;
import dji.sdk.wpmz.value.mission.WaylineCoordinateParam;
import dji.sdk.wpmz.value.mission.WaylineDroneInfo;
import dji.sdk.wpmz.value.mission.WaylineMission;
import dji.sdk.wpmz.value.mission.WaylineMissionConfig;
import dji.sdk.wpmz.value.mission.WaylinePayloadInfo;
import dji.sdk.wpmz.value.mission.WaylineTemplateWaypointInfo;
import dji.sdk.wpmz.value.mission.WaylineWaypoint;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the two mission documents as namespace-aware DOM trees from the mission, its config and
 * the template, serializes each to indented UTF-8 bytes in memory, and only then opens the output
 * file and zips them, so a failure while building either document never creates the file. The
 * constructor turns a missing waypoint info into an empty one and a missing waypoint list into an
 * empty list, and both builders share that state. Distance sums great-circle legs between
 * consecutive waypoints. Each leg's time uses the speed of the waypoint it starts from, falling
 * back to the template speed, and legs with no positive speed add nothing to duration. Action
 * groups are added after every Placemark exists because each group finds its Placemark by
 * comparing the text of wpml:index with its start index.
 */
final class KmzWriter {
    static final String KML_NS = "http://www.opengis.net/kml/2.2";
    static final String WPML_NS = "http://www.dji.com/wpmz/1.0.6";
    static final String TEMPLATE_ENTRY = "wpmz/template.kml";
    static final String WAYLINES_ENTRY = "wpmz/waylines.wpml";
    private static final Map<String, String> NAME_OVERRIDES = Map.of(
            "WGS84", "WGS84",
            "GPS", "GPS",
            "MANUALLY", "manual",
            "EXCUTE_RC_LOST_ACTION", "executeLostAction");
    private static final double EARTH_RADIUS_M = 6_371_000.0;

    private final WaylineMission mission;
    private final WaylineMissionConfig config;
    private final Template template;
    private final WaylineTemplateWaypointInfo info;
    private final List<WaylineWaypoint> waypoints;

    private KmzWriter(WaylineMission mission, WaylineMissionConfig config, Template template) {
        this.mission = mission;
        this.config = config;
        this.template = template;
        this.info = template.getWaypointInfo() != null ? template.getWaypointInfo() : new WaylineTemplateWaypointInfo();
        this.waypoints = info.getWaypoints() != null ? info.getWaypoints() : List.of();
    }

    static void write(String kmzPath, WaylineMission mission, WaylineMissionConfig config, Template template)
            throws Exception {
        KmzWriter writer = new KmzWriter(mission, config, template);
        byte[] templateKml = serialize(writer.templateKml());
        byte[] waylinesWpml = serialize(writer.waylinesWpml());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(kmzPath))) {
            putEntry(zip, TEMPLATE_ENTRY, templateKml);
            putEntry(zip, WAYLINES_ENTRY, waylinesWpml);
        }
    }

    private Document templateKml() throws Exception {
        Document doc = newKml();
        Element document = kml(doc.getDocumentElement(), "Document");
        if (mission != null) {
            put(document, "createTime", mission.getCreateTime());
            put(document, "updateTime", mission.getUpdateTime());
        }
        missionConfig(document);
        Element folder = kml(document, "Folder");
        put(folder, "templateType", "waypoint");
        put(folder, "templateId", 0);
        put(folder, "autoFlightSpeed", template.getAutoFlightSpeed());
        put(folder, "useGlobalTransitionalSpeed", template.getUseGlobalTransitionalSpeed());
        WaylineCoordinateParam coordinates = template.getCoordinateParam();
        if (coordinates != null) {
            Element sys = wpml(folder, "waylineCoordinateSysParam");
            put(sys, "coordinateMode", coordinates.getCoordinateMode());
            put(sys, "heightMode", coordinates.getAltitudeMode());
            if (coordinates.isWaylinePositioningTypeSet()) put(sys, "positioningType", coordinates.getPositioningType());
        }
        if (info.isGlobalFlightHeightSet()) put(folder, "globalHeight", info.getGlobalFlightHeight());
        put(folder, "gimbalPitchMode", info.getPitchMode());
        if (info.isTemplateGlobalTurnModeSet()) put(folder, "globalWaypointTurnMode", info.getGlobalTurnMode());
        put(folder, "globalUseStraightLine", info.getUseStraightLine());
        if (info.isTemplateGlobalYawParamSet() && info.getGlobalYawParam() != null) {
            put(wpml(folder, "globalWaypointHeadingParam"), "waypointHeadingMode", info.getGlobalYawParam().getYawMode());
        }
        for (WaylineWaypoint waypoint : waypoints) {
            Element placemark = placemark(folder, waypoint);
            put(placemark, "height", waypoint.getHeight());
            put(placemark, "ellipsoidHeight", waypoint.getEllipsoidHeight());
            put(placemark, "useGlobalHeight", waypoint.getHeight() == null);
            put(placemark, "waypointSpeed", waypoint.getSpeed());
            put(placemark, "useGlobalSpeed", waypoint.getSpeed() == null);
            put(placemark, "useGlobalTurnParam", waypoint.getUseGlobalTurnParam());
        }
        actionGroups(folder);
        return doc;
    }

    private Document waylinesWpml() throws Exception {
        Document doc = newKml();
        Element document = kml(doc.getDocumentElement(), "Document");
        missionConfig(document);
        Element folder = kml(document, "Folder");
        put(folder, "templateId", 0);
        put(folder, "waylineId", 0);
        if (template.getCoordinateParam() != null) {
            put(folder, "executeHeightMode", template.getCoordinateParam().getAltitudeMode());
        }
        put(folder, "autoFlightSpeed", template.getAutoFlightSpeed());
        double distance = 0;
        double duration = 0;
        for (int i = 1; i < waypoints.size(); i++) {
            double leg = legLength(waypoints.get(i - 1), waypoints.get(i));
            Double speed = speedOf(waypoints.get(i - 1));
            distance += leg;
            if (speed != null && speed > 0) duration += leg / speed;
        }
        put(folder, "distance", distance);
        put(folder, "duration", duration);
        for (WaylineWaypoint waypoint : waypoints) {
            Element placemark = placemark(folder, waypoint);
            put(placemark, "executeHeight", waypoint.getHeight() != null ? waypoint.getHeight() : info.getGlobalFlightHeight());
            put(placemark, "waypointSpeed", speedOf(waypoint));
            if (info.getGlobalYawParam() != null) {
                put(wpml(placemark, "waypointHeadingParam"), "waypointHeadingMode", info.getGlobalYawParam().getYawMode());
            }
            if (Boolean.TRUE.equals(waypoint.getUseGlobalTurnParam()) && info.getGlobalTurnMode() != null) {
                Element turn = wpml(placemark, "waypointTurnParam");
                put(turn, "waypointTurnMode", info.getGlobalTurnMode());
                put(turn, "waypointTurnDampingDist", 0);
            }
            put(placemark, "useStraightLine", info.getUseStraightLine());
        }
        actionGroups(folder);
        return doc;
    }

    private void missionConfig(Element document) {
        if (config == null) return;
        Element block = wpml(document, "missionConfig");
        put(block, "flyToWaylineMode", config.getFlyToWaylineMode());
        put(block, "finishAction", config.getFinishAction());
        put(block, "exitOnRCLost", config.getExitOnRCLostBehavior());
        put(block, "executeRCLostAction", config.getExitOnRCLostType());
        if (config.isSecurityTakeOffHeightSet()) put(block, "takeOffSecurityHeight", config.getSecurityTakeOffHeight());
        put(block, "globalTransitionalSpeed", config.getGlobalTransitionalSpeed());
        WaylineDroneInfo drone = config.getDroneInfo();
        if (drone != null && drone.getDroneType() != null) {
            Element droneInfo = wpml(block, "droneInfo");
            put(droneInfo, "droneEnumValue", drone.getDroneType().value());
            put(droneInfo, "droneSubEnumValue", drone.getDroneSubType());
        }
        if (config.getPayloadInfo() == null) return;
        for (WaylinePayloadInfo payload : config.getPayloadInfo()) {
            Element payloadInfo = wpml(block, "payloadInfo");
            if (payload.getPayloadType() != null) put(payloadInfo, "payloadEnumValue", payload.getPayloadType().value());
            put(payloadInfo, "payloadSubEnumValue", payload.getPayloadSubType());
            if (payload.isPayloadPositionIndexSet()) put(payloadInfo, "payloadPositionIndex", payload.getPayloadPositionIndex());
        }
    }

    private Element placemark(Element folder, WaylineWaypoint waypoint) {
        Element placemark = kml(folder, "Placemark");
        if (waypoint.getLocation() != null) {
            Element coordinates = kml(kml(placemark, "Point"), "coordinates");
            coordinates.setTextContent(num(waypoint.getLocation().getLongitude()) + "," + num(waypoint.getLocation().getLatitude()));
        }
        put(placemark, "index", waypoint.getWaypointIndex());
        return placemark;
    }

    /** Each group goes into the Placemark whose index is its start index; a group with no such Placemark stays in the Folder. */
    private void actionGroups(Element folder) {
        if (info.getActionGroups() == null) return;
        for (WaylineActionGroup group : info.getActionGroups()) {
            Element parent = folder;
            for (Element placemark : children(folder, KML_NS, "Placemark")) {
                Element index = children(placemark, WPML_NS, "index").stream().findFirst().orElse(null);
                if (index != null && group.getStartIndex() != null
                        && index.getTextContent().equals(String.valueOf(group.getStartIndex()))) {
                    parent = placemark;
                    break;
                }
            }
            actionGroup(parent, group);
        }
    }

    private void actionGroup(Element parent, WaylineActionGroup group) {
        Element element = wpml(parent, "actionGroup");
        put(element, "actionGroupId", group.getGroupId());
        put(element, "actionGroupStartIndex", group.getStartIndex());
        put(element, "actionGroupEndIndex", group.getEndIndex());
        List<WaylineActionNodeList> levels = group.getNodeLists();
        WaylineActionTreeNode root = levels != null && !levels.isEmpty() && levels.get(0).getNodes() != null
                && !levels.get(0).getNodes().isEmpty() ? levels.get(0).getNodes().get(0) : null;
        put(element, "actionGroupMode", root != null && root.getNodeType() != null ? root.getNodeType() : WaylineActionsRelationType.SEQUENCE);
        WaylineActionTrigger trigger = group.getTrigger();
        if (trigger != null) {
            Element triggerElement = wpml(element, "actionTrigger");
            put(triggerElement, "actionTriggerType", trigger.getTriggerType());
            if (trigger.getTriggerType() == WaylineActionTriggerType.MULTIPLE_TIMING) {
                put(triggerElement, "actionTriggerParam", trigger.getTimeInterval());
            }
        }
        for (WaylineActionInfo action : runOrder(group)) {
            Element actionElement = wpml(element, "action");
            put(actionElement, "actionId", action.getActionId());
            put(actionElement, "actionActuatorFunc", action.getActionType());
            actionParams(wpml(actionElement, "actionActuatorFuncParam"), action);
        }
    }

    /** The actions in the order the node tree's leaves name them, or in list order when there is no tree. */
    private static List<WaylineActionInfo> runOrder(WaylineActionGroup group) {
        List<WaylineActionInfo> actions = group.getActions() != null ? group.getActions() : List.of();
        List<WaylineActionNodeList> levels = group.getNodeLists();
        if (levels == null || levels.size() < 2 || levels.get(1).getNodes() == null) return actions;
        List<WaylineActionInfo> ordered = new ArrayList<>();
        for (WaylineActionTreeNode node : levels.get(1).getNodes()) {
            Integer index = node.getActionIndex();
            if (node.getNodeType() == WaylineActionsRelationType.LEAF && index != null && index >= 0 && index < actions.size()) {
                ordered.add(actions.get(index));
            }
        }
        return ordered;
    }

    private static void actionParams(Element params, WaylineActionInfo action) {
        if (action.getActionType() == null) return;
        switch (action.getActionType()) {
            case GIMBAL_ROTATE -> {
                ActionGimbalRotateParam p = action.getGimbalRotateParam();
                if (p == null) return;
                put(params, "gimbalRotateMode", p.getRotateMode());
                put(params, "gimbalPitchRotateEnable", p.isEnablePitch());
                put(params, "gimbalPitchRotateAngle", p.getPitch());
                put(params, "payloadPositionIndex", p.getPayloadPositionIndex());
            }
            case TAKE_PHOTO -> {
                ActionTakePhotoParam p = action.getTakePhotoParam();
                if (p == null) return;
                put(params, "payloadPositionIndex", p.getPayloadPositionIndex());
                put(params, "useGlobalPayloadLensIndex", p.getUseGlobalPayloadLensIndex());
                put(params, "payloadLensIndex", p.getPayloadLensIndex());
                put(params, "fileSuffix", p.getFileSuffix());
            }
            case START_CONTINUOUS_SHOOTING -> {
                ActionStartContinuousShootingParam p = action.getStartContinuousShootingParam();
                if (p == null) return;
                put(params, "payloadPositionIndex", p.getPayloadPositionIndex());
                put(params, "useGlobalPayloadLensIndex", p.getUseGlobalPayloadLensIndex());
                put(params, "payloadLensIndex", p.getPayloadLensIndex());
                put(params, "fileSuffix", p.getFileSuffix());
            }
            case STOP_CONTINUOUS_SHOOTING -> {
                ActionStopContinuousShootingParam p = action.getStopContinuousShootingParam();
                if (p == null) return;
                put(params, "payloadPositionIndex", p.getPayloadPositionIndex());
                put(params, "payloadLensIndex", p.getPayloadLensIndex());
            }
            case HOVER -> {
                ActionAircraftHoverParam p = action.getAircraftHoverParam();
                if (p != null) put(params, "hoverTime", p.getHoverTime());
            }
            case CUSTOM_DIR_NAME -> {
                ActionCustomDirNameParam p = action.getCustomDirNameParam();
                if (p == null) return;
                put(params, "payloadPositionIndex", p.getPayloadPositionIndex());
                put(params, "directoryName", p.getDirectoryName());
            }
        }
    }

    private Double speedOf(WaylineWaypoint waypoint) {
        return waypoint.getSpeed() != null ? waypoint.getSpeed() : template.getAutoFlightSpeed();
    }

    /** Great-circle distance in metres between two waypoints (0 when one has no location). */
    private static double legLength(WaylineWaypoint from, WaylineWaypoint to) {
        if (from.getLocation() == null || to.getLocation() == null) return 0;
        double lat1 = Math.toRadians(from.getLocation().getLatitude());
        double lat2 = Math.toRadians(to.getLocation().getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.getLocation().getLongitude() - from.getLocation().getLongitude());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    // --- XML helpers ---

    private static Document newKml() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().newDocument();
        doc.setXmlStandalone(true);
        Element root = doc.createElementNS(KML_NS, "kml");
        root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:wpml", WPML_NS);
        doc.appendChild(root);
        return doc;
    }

    private static Element kml(Element parent, String name) {
        Element element = parent.getOwnerDocument().createElementNS(KML_NS, name);
        parent.appendChild(element);
        return element;
    }

    private static Element wpml(Element parent, String name) {
        Element element = parent.getOwnerDocument().createElementNS(WPML_NS, "wpml:" + name);
        parent.appendChild(element);
        return element;
    }

    /** Adds wpml:name holding value as WPML text; nothing when value is null. */
    private static void put(Element parent, String name, Object value) {
        if (value != null) wpml(parent, name).setTextContent(text(value));
    }

    private static String text(Object value) {
        if (value instanceof Double d) return num(d);
        if (value instanceof Boolean b) return b ? "1" : "0";
        if (value instanceof Enum<?> e) return wpmlName(e);
        if (value instanceof List<?> list) return list.stream().map(KmzWriter::text).collect(Collectors.joining(","));
        return String.valueOf(value);
    }

    static String wpmlName(Enum<?> constant) {
        String name = constant.name();
        if (NAME_OVERRIDES.containsKey(name)) return NAME_OVERRIDES.get(name);
        StringBuilder out = new StringBuilder();
        for (String word : name.toLowerCase().split("_")) {
            out.append(out.length() == 0 ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        return out.toString();
    }

    private static String num(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    static List<Element> children(Element parent, String namespace, String localName) {
        List<Element> found = new ArrayList<>();
        for (org.w3c.dom.Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element e && namespace.equals(e.getNamespaceURI()) && localName.equals(e.getLocalName())) {
                found.add(e);
            }
        }
        return found;
    }

    private static byte[] serialize(Document doc) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        transformer.transform(new DOMSource(doc), new StreamResult(out));
        return out.toByteArray();
    }

    private static void putEntry(ZipOutputStream zip, String name, byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }
}
