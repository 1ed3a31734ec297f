// Part of the Mapbox Maps SDK stand-in: the plain geometry test behind MapboxMap.queryRenderedFeatures.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.graphics.RectF;

import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.GeometryCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Whether a geometry, projected to the screen, meets a box: its outline or inside (polygons). */
final class RenderedFeatures {

    private RenderedFeatures() {
    }

    static boolean meets(Geometry geometry, RectF box, Projection projection) {
        if (geometry instanceof Point) {
            // Only the projected point itself counts, so a point just outside the box misses even
            // where its icon or label would cover the box; the SDK tests the drawn symbol's
            // extent.
            return lineMeets(screen(List.of((Point) geometry), projection), box);
        } else if (geometry instanceof MultiPoint) {
            for (Point point : ((MultiPoint) geometry).coordinates()) {
                if (lineMeets(screen(List.of(point), projection), box)) return true;
            }
        } else if (geometry instanceof LineString) {
            // A line counts only along its zero-width path; the SDK also takes the layer's line
            // width into account.
            return lineMeets(screen(((LineString) geometry).coordinates(), projection), box);
        } else if (geometry instanceof MultiLineString) {
            for (List<Point> line : ((MultiLineString) geometry).coordinates()) {
                if (lineMeets(screen(line, projection), box)) return true;
            }
        } else if (geometry instanceof Polygon) {
            return polygonMeets(((Polygon) geometry).coordinates(), box, projection);
        } else if (geometry instanceof MultiPolygon) {
            for (List<List<Point>> rings : ((MultiPolygon) geometry).coordinates()) {
                if (polygonMeets(rings, box, projection)) return true;
            }
        } else if (geometry instanceof GeometryCollection) {
            for (Geometry part : ((GeometryCollection) geometry).geometries()) {
                if (meets(part, box, projection)) return true;
            }
        }
        return false;
    }

    private static boolean polygonMeets(List<List<Point>> rings, RectF box, Projection projection) {
        List<List<PointF>> screenRings = new ArrayList<>();
        for (List<Point> ring : rings) {
            List<PointF> screenRing = screen(ring, projection);
            if (lineMeets(screenRing, box)) return true;
            screenRings.add(screenRing);
        }
        // No edge meets the box, so it is either wholly inside the polygon or wholly outside.
        return inside(screenRings, box.centerX(), box.centerY());
    }

    /** Even-odd rule over every ring, so holes count as outside. */
    private static boolean inside(List<List<PointF>> rings, float x, float y) {
        boolean inside = false;
        for (List<PointF> ring : rings) {
            for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                PointF a = ring.get(i), b = ring.get(j);
                if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    private static boolean lineMeets(List<PointF> line, RectF box) {
        for (int i = 0; i < line.size(); i++) {
            PointF p = line.get(i);
            if (p.x >= box.left && p.x <= box.right && p.y >= box.top && p.y <= box.bottom) return true;
            if (i > 0 && segmentCrossesBox(line.get(i - 1), p, box)) return true;
        }
        return false;
    }

    private static boolean segmentCrossesBox(PointF a, PointF b, RectF box) {
        PointF tl = new PointF(box.left, box.top), tr = new PointF(box.right, box.top);
        PointF br = new PointF(box.right, box.bottom), bl = new PointF(box.left, box.bottom);
        return crosses(a, b, tl, tr) || crosses(a, b, tr, br) || crosses(a, b, br, bl) || crosses(a, b, bl, tl);
    }

    private static boolean crosses(PointF a, PointF b, PointF c, PointF d) {
        double d1 = side(c, d, a), d2 = side(c, d, b), d3 = side(a, b, c), d4 = side(a, b, d);
        return d1 * d2 <= 0 && d3 * d4 <= 0 && !(d1 == 0 && d2 == 0);
    }

    private static double side(PointF a, PointF b, PointF p) {
        return (double) (b.x - a.x) * (p.y - a.y) - (double) (b.y - a.y) * (p.x - a.x);
    }

    private static List<PointF> screen(List<Point> points, Projection projection) {
        List<PointF> screen = new ArrayList<>();
        for (Point point : points) {
            screen.add(projection.toScreenLocation(new LatLng(point.latitude(), point.longitude())));
        }
        return screen;
    }
}
