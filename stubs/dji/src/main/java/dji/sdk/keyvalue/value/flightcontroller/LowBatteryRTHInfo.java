// Stand-in for the DJI Mobile SDK v5 LowBatteryRTHInfo: what the battery still allows: percent needed to go home, remaining flight time in seconds.
package dji.sdk.keyvalue.value.flightcontroller;

import dji.sdk.keyvalue.value.base.ValueBase;

public class LowBatteryRTHInfo extends ValueBase {
    private Integer batteryPercentNeededToGoHome = 0;
    private Integer batteryPercentNeededToLand = 0;
    private Double maxRadiusCanFlyAndGoHome = 0.0;
    private Integer smartRTHCountdown = 0;
    private Integer remainingFlightTime = 0;
    private Integer timeNeededToGoHome = 0;
    private Integer timeNeededToLand = 0;

    public LowBatteryRTHInfo() {
    }

    public LowBatteryRTHInfo(Integer batteryPercentNeededToGoHome, Integer batteryPercentNeededToLand, Double maxRadiusCanFlyAndGoHome, Integer smartRTHCountdown, Integer remainingFlightTime, Integer timeNeededToGoHome, Integer timeNeededToLand) {
        this.batteryPercentNeededToGoHome = batteryPercentNeededToGoHome;
        this.batteryPercentNeededToLand = batteryPercentNeededToLand;
        this.maxRadiusCanFlyAndGoHome = maxRadiusCanFlyAndGoHome;
        this.smartRTHCountdown = smartRTHCountdown;
        this.remainingFlightTime = remainingFlightTime;
        this.timeNeededToGoHome = timeNeededToGoHome;
        this.timeNeededToLand = timeNeededToLand;
    }

    public Integer getBatteryPercentNeededToGoHome() {
        return batteryPercentNeededToGoHome;
    }

    public void setBatteryPercentNeededToGoHome(Integer batteryPercentNeededToGoHome) {
        this.batteryPercentNeededToGoHome = batteryPercentNeededToGoHome;
    }

    public Integer getBatteryPercentNeededToLand() {
        return batteryPercentNeededToLand;
    }

    public void setBatteryPercentNeededToLand(Integer batteryPercentNeededToLand) {
        this.batteryPercentNeededToLand = batteryPercentNeededToLand;
    }

    public Double getMaxRadiusCanFlyAndGoHome() {
        return maxRadiusCanFlyAndGoHome;
    }

    public void setMaxRadiusCanFlyAndGoHome(Double maxRadiusCanFlyAndGoHome) {
        this.maxRadiusCanFlyAndGoHome = maxRadiusCanFlyAndGoHome;
    }

    public Integer getSmartRTHCountdown() {
        return smartRTHCountdown;
    }

    public void setSmartRTHCountdown(Integer smartRTHCountdown) {
        this.smartRTHCountdown = smartRTHCountdown;
    }

    public Integer getRemainingFlightTime() {
        return remainingFlightTime;
    }

    public void setRemainingFlightTime(Integer remainingFlightTime) {
        this.remainingFlightTime = remainingFlightTime;
    }

    public Integer getTimeNeededToGoHome() {
        return timeNeededToGoHome;
    }

    public void setTimeNeededToGoHome(Integer timeNeededToGoHome) {
        this.timeNeededToGoHome = timeNeededToGoHome;
    }

    public Integer getTimeNeededToLand() {
        return timeNeededToLand;
    }

    public void setTimeNeededToLand(Integer timeNeededToLand) {
        this.timeNeededToLand = timeNeededToLand;
    }
}
