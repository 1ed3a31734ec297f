/*
 * A mutable latitude/longitude pair that converts to and from the Google Maps LatLng, Mapbox
 * LatLng and GeoJSON Point types. Gson writes it under the keys "lat" and "lng", and it is
 * Java-serialisable. equals compares exact coordinates against any of these types.
 */
package com.lanvatro.sky.models;

import com.lanvatro.sky.utils.MapUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mapbox.geojson.Point;

import java.io.Serializable;

public class MyLatLng implements Serializable {

    @Expose
    @SerializedName("lat")
    private double lat = 0.0;

    @Expose
    @SerializedName("lng")
    private double lng = 0.0;

    public MyLatLng(double latitude, double longitude) {
        this.lat = latitude;
        this.lng = longitude;
    }

    public MyLatLng(MyLatLng locationLatLng) {
        this.lat = locationLatLng.lat;
        this.lng = locationLatLng.lng;
    }

    public MyLatLng(LatLng latLng) {
        this.lat = latLng.latitude;
        this.lng = latLng.longitude;
    }

    /**
     * A GeoJSON Point stores longitude first, so reading it through latitude() and longitude()
     * keeps the two axes in the right fields.
     */
    public MyLatLng(Point innerPoint) {
        this.lat = innerPoint.latitude();
        this.lng = innerPoint.longitude();
    }

    public MyLatLng(com.mapbox.mapboxsdk.geometry.LatLng latLng) {
        this.lat = latLng.getLatitude();
        this.lng = latLng.getLongitude();
    }

    /**
     * Defaults to (0, 0), which isValid reports as invalid.
     */
    public MyLatLng() {
        this(0, 0);
    }

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lng;
    }

    public void setLatitude(double latitude) {
        this.lat = latitude;
    }

    public void setLongitude(double longitude) {
        this.lng = longitude;
    }

    @Override
    public String toString() {
        return "MyLatLng(" + this.lat + ", " + this.lng + ")";
    }

    public LatLng getLocationGoogle() {
        return MapUtils.convertToGoogleLatLng(this);
    }

    public com.mapbox.mapboxsdk.geometry.LatLng getLocationMapbox() {
        return MapUtils.convertToMapboxLatLng(this);
    }

    /**
     * Compares with exact double equality against a Google LatLng, a Mapbox LatLng or a MyLatLng,
     * so (1.0, 2.0) equals a Google LatLng(1.0, 2.0). Any other type, or null, gives false.
     */
    @Override
    public boolean equals(Object rhs) {

        if (rhs == null) {
            return false;
        }

        if (rhs instanceof LatLng) {

            LatLng rhsCasted = (LatLng) rhs;
            return rhsCasted.latitude == this.lat && rhsCasted.longitude == this.lng;
        }

        if (rhs instanceof com.mapbox.mapboxsdk.geometry.LatLng) {

            com.mapbox.mapboxsdk.geometry.LatLng rhsCasted = (com.mapbox.mapboxsdk.geometry.LatLng) rhs;
            return rhsCasted.getLatitude() == this.lat && rhsCasted.getLongitude() == this.lng;
        }

        if (rhs instanceof MyLatLng) {

            return this.lat == ((MyLatLng) rhs).lat && ((MyLatLng) rhs).lng == this.lng;
        }

        return false;
    }

    private boolean isZero() {

        return this.lat == 0.0 && this.lng == 0.0;
    }

    /**
     * Rejects NaN on either axis and the exact point (0, 0). A point such as (0, 5) still passes,
     * because only the case where both axes are zero is rejected.
     */
    public boolean isValid() {

        return !Double.valueOf(this.lat).isNaN() && !Double.valueOf(this.lng).isNaN() && !isZero();
    }

}
