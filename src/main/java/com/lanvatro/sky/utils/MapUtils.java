/*
 * Converts between the app's MyLatLng and the Google Maps and Mapbox coordinate types. It runs
 * spherical geometry by converting MyLatLng to Google LatLng and delegating to SphericalUtil,
 * which works in metres and degrees. It also builds a small square around a point and holds two
 * heading enums that use different angle conventions.
 */
package com.lanvatro.sky.utils;

import com.lanvatro.sky.models.MyLatLng;
import com.lanvatro.sky.models.MyPolygon;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {


    /**
     * Distance is in metres and heading in degrees clockwise from north, as SphericalUtil expects;
     * heading 90 with 1000 lands about a kilometre east.
     */
    public static MyLatLng computeOffset(MyLatLng from, double distance, double heading) {
        LatLng l = SphericalUtil.computeOffset(convertToGoogleLatLng(from), distance, heading);
        return new MyLatLng(l.latitude, l.longitude);
    }

    /**
     * A polygon of 4046.86 square metres gives 4046.86 × 0.000247105 ≈ 1.0 acre.
     */
    public static double calculatePolygonAreaInAcre(MyPolygon myPolygon) {
        return calculatePolygonAreaInSquareMeter(myPolygon) * MathUtils.ONE_SQUARE_METER_TO_ACRE;
    }


    public static double calculatePolygonAreaInSquareMeter(MyPolygon myPolygon) {
        // SphericalUtil.computeArea returns the unsigned area enclosed on the Earth's sphere, in
        // square metres.
        return SphericalUtil.computeArea(myPolygon.getPointsGoogle());
    }

    public static MyLatLng googleLatLngToMyLatLng(LatLng l) {
        return new MyLatLng(l.latitude, l.longitude);
    }

    public static MyLatLng mapboxLatLngToMyLatLng(com.mapbox.mapboxsdk.geometry.LatLng l) {
        return new MyLatLng(l.getLatitude(), l.getLongitude());
    }

    public static MyLatLng mapboxPointToMyLatLng(Point point) {
        return new MyLatLng(point.latitude(), point.longitude());
    }

    public static Point myLatLngToMapboxPoint(MyLatLng p) {
        // Mapbox Point takes longitude first, so the argument order is swapped relative to
        // MyLatLng.
        return Point.fromLngLat(p.getLongitude(), p.getLatitude());
    }

    public static double distance(MyLatLng l1, MyLatLng l2) {
        return SphericalUtil.computeDistanceBetween(convertToGoogleLatLng(l1), convertToGoogleLatLng(l2));

    }

    public static LatLng convertToGoogleLatLng(MyLatLng l) {
        return new LatLng(l.getLatitude(), l.getLongitude());
    }

    public static com.mapbox.mapboxsdk.geometry.LatLng convertToMapboxLatLng(MyLatLng myLatLng) {
        return new com.mapbox.mapboxsdk.geometry.LatLng(myLatLng.getLatitude(), myLatLng.getLongitude());
    }

    public static double computeLength(List<MyLatLng> l) {
        // Sums the great-circle lengths of consecutive segments in metres without closing the
        // path; fewer than two points give 0.
        return SphericalUtil.computeLength(convertToGoogleLatLng(l));
    }

    public static double computeHeading(MyLatLng l1, MyLatLng l2) {
        // Initial bearing from l1 to l2 in degrees clockwise from north, between -180 and 180.
        return SphericalUtil.computeHeading(convertToGoogleLatLng(l1), convertToGoogleLatLng(l2));
    }

    public static ArrayList<LatLng> convertToGoogleLatLng(List<MyLatLng> l) {
        ArrayList<LatLng> lat = new ArrayList<>();
        for (MyLatLng latLng : l) {
            lat.add(convertToGoogleLatLng(latLng));
        }
        return lat;
    }

    /**
     * Compares each unordered pair once, so n points cost n(n−1)/2 distance calls; an empty or
     * one-point list returns 0.
     */
    public static double maxDistanceBetweenTwoPoints(List<MyLatLng> polygonPoints) {
        double maxDistance = 0;
        for (int i = 0; i < polygonPoints.size(); i++) {
            int j = i + 1;
            for (; j < polygonPoints.size(); j++) {
                MyLatLng l1 = polygonPoints.get(i);
                MyLatLng l2 = polygonPoints.get(j);
                double delta = distance(l1, l2);
                if (delta > maxDistance) {
                    maxDistance = delta;
                }
            }
        }
        return maxDistance;
    }

    /**
     * Corners go north-east, north-west, south-west, south-east, 0.001 degrees out on both axes;
     * in metres the east–west extent shrinks with the cosine of latitude.
     */
    public static List<MyLatLng> createSquareAroundPoint(MyLatLng l) {
        double delta = 0.001;
        List<MyLatLng> square = new ArrayList<>();
        square.add(new MyLatLng(l.getLatitude() + delta, l.getLongitude() + delta));
        square.add(new MyLatLng(l.getLatitude() + delta, l.getLongitude() - delta));
        square.add(new MyLatLng(l.getLatitude() - delta, l.getLongitude() - delta));
        square.add(new MyLatLng(l.getLatitude() - delta, l.getLongitude() + delta));
        return square;
    }


    /**
     * Compass headings in degrees clockwise from north, the convention computeOffset takes.
     */
    public enum DirectionsHeading2 {
        NORTH(0), NORTH_EAST(45), EAST(90), SOUTH_EAST(135), SOUTH(180), SOUTH_WEST(225), WEST(270), NORTH_WEST(315);

        public final double heading;

        DirectionsHeading2(double l) {
            heading = l;
        }
    }

    /**
     * Angles counterclockwise from east, so north is 90 and west -180; unlike DirectionsHeading2
     * these are not compass bearings.
     */
    public enum DirectionsHeading {
        NORTH(90), SOUTH(-90), EAST(0), WEST(-180), NORTH_EAST(45), NORTH_WEST(135), SOUTH_EAST(-45), SOUTH_WEST(-135);


        public final double heading;

        DirectionsHeading(double l) {
            heading = l;
        }
    }


}
