// Stand-in for the DJI Mobile SDK v5 LocationCoordinate3D: the aircraft position: latitude/longitude in degrees, altitude in metres above the take-off point.
package dji.sdk.keyvalue.value.common;

import dji.sdk.keyvalue.value.base.ValueBase;

public class LocationCoordinate3D extends ValueBase {
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    private Double altitude = 0.0;

    public LocationCoordinate3D() {
    }

    public LocationCoordinate3D(Double latitude, Double longitude, Double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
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

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }
}
