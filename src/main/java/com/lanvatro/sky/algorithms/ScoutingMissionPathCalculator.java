package com.lanvatro.sky.algorithms;

import androidx.annotation.NonNull;

import com.lanvatro.sky.data.exceptions.MissionCalculationException;
import com.lanvatro.sky.data.exceptions.MissionTimeIsTooShortException;
import com.lanvatro.sky.data.exceptions.NotSupportedPolygonException;
import com.lanvatro.sky.data.exceptions.PolygonIntersectionNotAllowedException;
import com.lanvatro.sky.data.exceptions.TakeoffPointIsTooFar;
import com.lanvatro.sky.data.model.missions.ScoutingMission;
import com.lanvatro.sky.models.MyLatLng;
import com.lanvatro.sky.models.MyPolygon;
import com.lanvatro.sky.utils.MapUtils;
import com.lanvatro.sky.utils.MathUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Algorithm for calculating path for scouting mission.
 * Only quadrilateral fields are supported.
 * Mission looks like lawnmower path: the path zigzags between the edge nearest to the drone
 * and the opposite edge, and the number of legs grows until the path covers the distance
 * the drone can fly.
 */
public class ScoutingMissionPathCalculator {

    /**
     * Limit, in meters, on the distance from the drone to the nearest polygon corner. Beyond it
     * the mission is rejected with TakeoffPointIsTooFar.
     */
    private static final int MAX_DISTANCE_FROM_DRONE_TO_PATH = 400;

    /**
     * Calculates mission path
     *
     * @param nearestPoint not null, drone coordinates
     * @return a list of latlon points
     * @throws MissionCalculationException failed to calculate the path
     */
    public List<MyLatLng> calculateMissionPath(ScoutingMission sm, @NonNull MyLatLng nearestPoint) throws MissionCalculationException {
        MyPolygon polygon = sm.getPolygon();
        // Exactly four corners are required because the path is built from corners 0 to 3 of the
        // rotated list.
        if (polygon.getPoints().size() != 4) {
            throw new NotSupportedPolygonException();
        }
        if (polygon.hasIntersections()) {
            throw new PolygonIntersectionNotAllowedException();
        }

        Timber.d("calculateMissionPath(), polygon=%s", polygon);
        // After rotation, edge 0→1 starts at the corner nearest the drone and edge 3→2 is the
        // opposite edge. The opposite edge is walked in the same direction, so matching grid
        // points face each other.
        List<MyLatLng> polygonPoints = rearrangePolygonNearestPointFirst(polygon.getPoints(), nearestPoint);
        Timber.d("rearrangePolygonNearestPointFirst(), nearestPoint=%s, polygonPoints=%s", nearestPoint, polygonPoints);

        // Uses the unrotated corners, since rotation does not change the longest corner-to-corner
        // distance. If even that one span exceeds the flight distance, no leg fits.
        double maxLegDistance = MapUtils.maxDistanceBetweenTwoPoints(polygon.getPoints());
        double netLength = getNetLengthOfFlight(sm, nearestPoint);
        double devicePolygonDist = getDistanceFromPolygon(sm, nearestPoint);

        // netLength is zero or negative when the flights to and from the field use up all the
        // flight time.
        if (netLength <= 0 || devicePolygonDist > MAX_DISTANCE_FROM_DRONE_TO_PATH) {
            throw new TakeoffPointIsTooFar();
        }
        if (maxLegDistance > netLength) {
            throw new MissionTimeIsTooShortException();
        }

        // Each pass rebuilds the zigzag with one more leg pair. The loop keeps the first pass
        // whose length reaches netLength, so the result can exceed netLength. Pass k gives 2k-1
        // points. For k=3 these are corner 0, 1/3 of edge 3→2, the midpoint of 0→1, 2/3 of edge
        // 3→2, and corner 1.
        int iterator = 0;
        List<LatLng> pathPoints = new ArrayList<>();
        while (true) {
            // The list is empty before the first pass.
            if (pathPoints.size() > 0 && SphericalUtil.computeLength(pathPoints) >= netLength) {
                break;
            }
            // Caps the work at 100 passes, which means at most 199 points.
            if (iterator >= 100) {
                // that's unexpected behaviour, limit iteration with some value
                // it should never happen, because number of iteration is limited by total path distance
                break;
            }
            iterator++;
            pathPoints.clear();

            // first holds iterator points from corner 0 to corner 1 inclusive, and second holds
            // iterator-1 interior points of edge 3→2. On the first pass second is empty and the
            // path is corner 1 alone.
            List<MyLatLng> first = getMidPoints(polygonPoints.get(0), polygonPoints.get(1), iterator - 1, true);
            List<MyLatLng> second = getMidPoints(polygonPoints.get(3), polygonPoints.get(2), iterator, false);
            for (int i = 0; i < second.size(); i++) {
                pathPoints.add(first.get(i).getLocationGoogle());
                pathPoints.add(second.get(i).getLocationGoogle());
            }
            // first has one point more than second, so the path always ends on corner 1.
            pathPoints.add(first.get(first.size() - 1).getLocationGoogle());
        }

        List<MyLatLng> res = new ArrayList<>();
        for (LatLng l : pathPoints) {
            res.add(new MyLatLng(l));
        }
        return res;
    }

    /**
     * Gets the distance from a quadrilateral to drone.
     * Max allowed distance is 400 m.
     *
     * @param nearestPoint pivot point, must not be Null
     * @return distance in meter form nearest point to the closest corner of the polygon
     */
    private double getDistanceFromPolygon(ScoutingMission sm, @NonNull MyLatLng nearestPoint) {
        MyPolygon polygon = sm.getPolygon();
        // Measured to a corner, not to the nearest edge.
        List<MyLatLng> sortedPoints = rearrangePolygonNearestPointFirst(polygon.getPoints(), nearestPoint);
        MyLatLng nearestCorner = sortedPoints.get(0);
        return MapUtils.distance(nearestPoint, nearestCorner);
    }

    /**
     * Get The distance that can be traveled in remaining flight time.
     *
     * @param nearestPoint drone latlon, not null
     * @return Total distance the drone can travel in meters
     */
    private double getNetLengthOfFlight(ScoutingMission sm, @NonNull MyLatLng nearestPoint) {
        // Meters per minute times minutes gives meters; for example, 600 m/min for 10 min gives
        // 6000 m. A negative time gives a negative length.
        double speedMetersPerMin = MathUtils.convertSpeedFromKphToMeterPerMin(sm.getSpeedKph());
        double netTime = getNetMissionTimeMinutes(sm, nearestPoint);
        return speedMetersPerMin * netTime;
    }

    /**
     * Get the time that can be traveled on remaining battery form the closest vertex to drone.
     *
     * @param nearestPoint drone lat lon, not null
     * @return Total mission time from the nearest point on polygon, in minutes
     */
    public double getNetMissionTimeMinutes(ScoutingMission sm, @NonNull MyLatLng nearestPoint) {
        MyPolygon polygon = sm.getPolygon();
        double totalTime = sm.getFlightTimeMinutes();
        List<MyLatLng> polygonPoints = rearrangePolygonNearestPointFirst(polygon.getPoints(), nearestPoint);
        MyLatLng nearestCorner = polygonPoints.get(0);
        // Every calculated path ends on corner 1, so the return leg is measured from that corner.
        MyLatLng pathEndCorner = polygonPoints.get(1);

        // approximate drone speed of 30 km/h used to get to and back from the polygon
        double transitSpeedMetersPerMin = MathUtils.convertSpeedFromKphToMeterPerMin(30);
        double distToStart = MapUtils.distance(nearestPoint, nearestCorner);
        // 30 km/h is 500 m/min, so 300 m to the start costs 0.6 min.
        double timeToStart = distToStart / transitSpeedMetersPerMin;
        double distToOther = MapUtils.distance(pathEndCorner, nearestPoint);
        double timeToOther = distToOther / transitSpeedMetersPerMin;

        // The result goes negative when the two transit legs take longer than the whole flight
        // time.
        return totalTime - timeToOther - timeToStart;
    }


    /**
     * Finds index of the nearest point and reorder it. The first point of the list is the nearest point.
     *
     * @param takeoffPoint nonnull drone current coordinates
     * @return sorted list(the direction is the same). The first number is the nearest point to drone.
     */
    public static List<MyLatLng> rearrangePolygonNearestPointFirst(List<MyLatLng> polygon, @NonNull MyLatLng takeoffPoint) {
        //todo  make test for this method
        double minDist = Double.POSITIVE_INFINITY;
        // The strict comparison keeps the lowest index on ties. An empty list yields an empty
        // result.
        int indexOfNearestPoint = 0;
        for (int i = 0; i < polygon.size(); i++) {
            MyLatLng p = polygon.get(i);
            double dist = MapUtils.distance(takeoffPoint, p);
            if (dist < minDist) {
                minDist = dist;
                indexOfNearestPoint = i;
            }
        }

        List<MyLatLng> res = new ArrayList<>();
        // This rotates rather than sorts: the modulo wraps past the end, keeping the winding
        // order. For example, nearest index 2 of 4 gives 2,3,0,1.
        while (res.size() < polygon.size()) {
            res.add(polygon.get(indexOfNearestPoint % polygon.size()));
            indexOfNearestPoint++;
        }
        return res;
    }


    /**
     * Split segment between points P1 and P2 into equal parts.
     *
     * @param p1                   segment start
     * @param p2                   segment end
     * @param indent               number of equal parts the segment is split into; if 0, the result is
     *                             either both endpoints or the middle of the segment
     * @param includeIndentInGrid  true if the segment endpoints should be included into the result
     * @return grid of points between P1 and P2
     */
    private static List<MyLatLng> getMidPoints(MyLatLng p1, MyLatLng p2, int indent, boolean includeIndentInGrid) {
        ArrayList<MyLatLng> result = new ArrayList<>();

        // Handled separately to avoid dividing by zero below.
        if (indent == 0) {
            if (includeIndentInGrid) {
                result.add(p1);
                result.add(p2);
            } else {
                double latMid = p1.getLatitude() + (p2.getLatitude() - p1.getLatitude()) / 2;
                double lonMid = p1.getLongitude() + (p2.getLongitude() - p1.getLongitude()) / 2;
                result.add(new MyLatLng(latMid, lonMid));
            }
            return result;
        }

        int firstPoint;
        int lastPoint;
        // With endpoints, indent parts give indent+1 points; without them, indent-1 interior
        // points, so indent 1 gives an empty list. For indent 4 that is 0,1/4,1/2,3/4,1 or only
        // 1/4,1/2,3/4.
        if (includeIndentInGrid) {
            firstPoint = 0;
            lastPoint = indent;
        } else {
            firstPoint = 1;
            lastPoint = indent - 1;
        }

        for (int i = firstPoint; i <= lastPoint; i++) {
            double lat1 = p1.getLatitude();
            double lon1 = p1.getLongitude();
            double lat2 = p2.getLatitude();
            double lon2 = p2.getLongitude();
            // Interpolates linearly in degrees, so points are evenly spaced in latitude and
            // longitude rather than along the geodesic.
            double dLat = (lat2 - lat1) / (double) indent * i;
            double dLon = (lon2 - lon1) / (double) indent * i;
            result.add(new MyLatLng(lat1 + dLat, lon1 + dLon));
        }

        return result;
    }
}
