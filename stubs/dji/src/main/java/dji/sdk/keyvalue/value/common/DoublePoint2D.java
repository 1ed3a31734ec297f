// Stand-in for the DJI Mobile SDK v5 DoublePoint2D: a point, e.g. a focus target in 0..1 screen units.
package dji.sdk.keyvalue.value.common;

import dji.sdk.keyvalue.value.base.ValueBase;

public class DoublePoint2D extends ValueBase {
    private Double x = 0.0;
    private Double y = 0.0;

    public DoublePoint2D() {
    }

    public DoublePoint2D(Double x, Double y) {
        this.x = x;
        this.y = y;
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
}
