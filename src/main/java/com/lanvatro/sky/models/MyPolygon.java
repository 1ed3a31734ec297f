/*
 * Holds an ordered, mutable vertex list that is treated as a closed ring, with the last vertex
 * joined back to the first. It converts that list into Google, Mapbox and GeoJSON coordinate
 * lists. getEdges turns the ring into LineSegments, and hasIntersections and
 * getIntersectionsSegments test those segments in pairs through LineSegment.getIntersectionPoint.
 * Gson serialises the vertices under "points".
 */
package com.lanvatro.sky.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mapbox.geojson.Point;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import timber.log.Timber;

public class MyPolygon implements Serializable {

    @Expose
    @SerializedName("points")
    private List<MyLatLng> points = new ArrayList<>();

    /**
     * Copies each vertex, so later changes to the caller's MyLatLng objects do not reach this
     * polygon. A null list throws NullPointerException in the loop.
     */
    public MyPolygon(List<MyLatLng> points) {

        for (MyLatLng p : points) {

            this.points.add(new MyLatLng(p));
        }
    }

    public MyPolygon() {

    }

    /**
     * Deep-copies each MyLatLng into a new polygon, in the same way as the list constructor.
     */
    public static MyPolygon fromMapBoxListLatLng(ArrayList<MyLatLng> innerLatLangs) {

        MyPolygon ret = new MyPolygon();

        for (MyLatLng p : innerLatLangs) {

            ret.points.add(new MyLatLng(p));
        }

        return ret;
    }

    /**
     * Returns null rather than an empty polygon when given null.
     */
    public static MyPolygon fromMapBoxListPoints(List<Point> innerPoints) {

        if (innerPoints == null) {
            return null;
        }

        MyPolygon ret = new MyPolygon();

        for (Point p : innerPoints) {

            ret.points.add(new MyLatLng(p.latitude(), p.longitude()));
        }

        return ret;
    }

    /**
     * Point.fromLngLat takes longitude first, so the arguments are swapped relative to MyLatLng's
     * order.
     */
    public List<Point> getPolyLineMapBox() {
        List<Point> ret = new ArrayList<>();

        for (MyLatLng x : points) {
            ret.add(Point.fromLngLat(x.getLongitude(), x.getLatitude()));
        }

        return ret;
    }

    /**
     * Stores the reference as is, unlike the constructors, which copy each vertex.
     */
    public void add(MyLatLng latLng) {
        points.add(latLng);
    }

    public List<LatLng> getPointsGoogle() {
        List<LatLng> ret = new ArrayList<>();

        for (MyLatLng myLatLng : points) {
            ret.add(myLatLng.getLocationGoogle());
        }

        return ret;
    }

    public List<com.mapbox.mapboxsdk.geometry.LatLng> getPointsMapbox() {
        List<com.mapbox.mapboxsdk.geometry.LatLng> ret = new ArrayList<>();

        for (MyLatLng myLatLng : points) {
            ret.add(myLatLng.getLocationMapbox());
        }

        return ret;
    }

    /**
     * Returns the live internal list, so any edit to it changes this polygon.
     */
    public List<MyLatLng> getPoints() {

        return points;
    }

    public MyLatLng get(int i) {

        return points.get(i);
    }

    public List<LatLng> getGeoPoints() {

        List<LatLng> ret = new ArrayList<>();
        for (MyLatLng myLatLng : points) {

            ret.add(myLatLng.getLocationGoogle());
        }

        return ret;
    }

    /**
     * Adopts the caller's list by reference; no copy is made.
     */
    public void setPoints(List<MyLatLng> points) {

        this.points = points;
    }


    /**
     * Builds one segment per vertex and wraps the last vertex back to the first: A, B, C gives AB,
     * BC, CA. A single vertex yields one segment from itself to itself, and an empty polygon
     * yields no edges.
     */
    public List<LineSegment> getEdges() {

        List<LineSegment> ret = new ArrayList<>();
        for (int i = 0; i < this.points.size(); i++) {

            if (i == points.size() - 1) {

                ret.add(new LineSegment(points.get(i), points.get(0)));
            } else {

                ret.add(new LineSegment(points.get(i), points.get(i + 1)));
            }
        }

        return ret;
    }

    /**
     * With three or fewer vertices this returns false without testing anything. Otherwise it tests
     * every ordered pair of edges, skips pairs that LineSegment.equals treats as equal, and stops
     * at the first pair with a non-null intersection point.
     */
    public boolean hasIntersections() {

        if (points.size() <= 3)
            return false;
        List<LineSegment> edges = getEdges();
        for (int i = 0; i < edges.size(); i++) {
            for (int j = 0; j < edges.size(); j++) {
                LineSegment segment1 = edges.get(i);
                LineSegment segment2 = edges.get(j);
                if (!segment1.equals(segment2) && segment1.getIntersectionPoint(segment2, false) != null) {
                    Timber.d("Intersection point: %s", segment1.getIntersectionPoint(segment2, false));
                    Timber.d("Intersection line segment1: %s,line segment2: %s", segment1, segment2);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests each unordered edge pair once, because j starts after i. There is no vertex-count
     * shortcut here, so a triangle's edges are tested too.
     */
    public List<Pair<LineSegment, LineSegment>> getIntersectionsSegments() {

        List<Pair<LineSegment, LineSegment>> ret = new ArrayList<>();

        List<LineSegment> edges = getEdges();
        for (int i = 0; i < edges.size(); i++) {
            for (int j = i + 1; j < edges.size(); j++) {
                LineSegment segment1 = edges.get(i);
                LineSegment segment2 = edges.get(j);
                if (segment1.getIntersectionPoint(segment2, false) != null) {
                    ret.add(new Pair<>(segment1, segment2));
                }
            }
        }

        return ret;
    }

    /**
     * Compares vertex by vertex in order, so the same ring started at a different vertex is
     * unequal. An empty polygon never equals anything, including another empty one.
     */
    public boolean equal(MyPolygon rhsObj) {

        if (rhsObj == null || points.isEmpty() || points.size() != rhsObj.points.size()) {
            return false;
        }

        for (int i = 0; i < points.size(); i++) {

            if (!points.get(i).equals(rhsObj.points.get(i))) {

                return false;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        return "MyPolygon{" +
                "points=" + points +
                '}';
    }
}
