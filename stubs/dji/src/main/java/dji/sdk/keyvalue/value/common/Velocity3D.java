// Stand-in for the DJI Mobile SDK v5 Velocity3D: a velocity in m/s, x north, y east, z down.
package dji.sdk.keyvalue.value.common;

import dji.sdk.keyvalue.value.base.ValueBase;

public class Velocity3D extends ValueBase {
    private Double x = 0.0;
    private Double y = 0.0;
    private Double z = 0.0;

    public Velocity3D() {
    }

    public Velocity3D(Double x, Double y, Double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Double getX() {
        return x;
    }

    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double y) {
        this.y = y;
    }

    public Double getZ() {
        return z;
    }

    public void setZ(Double z) {
        this.z = z;
    }
}
