// Stand-in for the DJI Mobile SDK v5 PhotoIntervalShootSettings: interval shooting: photo count (255 = until stopped) and interval in seconds.
package dji.sdk.keyvalue.value.camera;

import dji.sdk.keyvalue.value.base.ValueBase;

public class PhotoIntervalShootSettings extends ValueBase {
    private Integer count = 0;
    private Double interval = 0.0;

    public PhotoIntervalShootSettings() {
    }

    public PhotoIntervalShootSettings(Integer count, Double interval) {
        this.count = count;
        this.interval = interval;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Double getInterval() {
        return interval;
    }

    public void setInterval(Double interval) {
        this.interval = interval;
    }
}
