// Stand-in for the DJI WPMZ SDK value class WaylineLocationCoordinate2D: a latitude/longitude in degrees.
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

public class WaylineLocationCoordinate2D {
    private Double latitude;
    private Double longitude;

    public WaylineLocationCoordinate2D(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() { return latitude; }
    public Double getLongitude() { return longitude; }
}
