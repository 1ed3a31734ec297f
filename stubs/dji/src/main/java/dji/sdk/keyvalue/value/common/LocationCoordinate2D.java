// Stand-in for the DJI Mobile SDK v5 LocationCoordinate2D: a latitude/longitude pair (degrees).
package dji.sdk.keyvalue.value.common;

import dji.sdk.keyvalue.value.base.ValueBase;

public class LocationCoordinate2D extends ValueBase {
    private Double latitude = 0.0;
    private Double longitude = 0.0;

    public LocationCoordinate2D() {
    }

    public LocationCoordinate2D(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
