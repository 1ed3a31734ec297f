// Stand-in for the DJI Mobile SDK v5 BatteryException: the battery's fault flags (a subset).
package dji.sdk.keyvalue.value.battery;

import dji.sdk.keyvalue.value.base.ValueBase;

public class BatteryException extends ValueBase {
    private Boolean communicationException = false;
    private Boolean shortCircuited = false;
    private Boolean hasBrokenCell = false;
    private Boolean hasLowVoltageCell = false;

    public BatteryException() {
    }

    public BatteryException(Boolean communicationException, Boolean shortCircuited, Boolean hasBrokenCell, Boolean hasLowVoltageCell) {
        this.communicationException = communicationException;
        this.shortCircuited = shortCircuited;
        this.hasBrokenCell = hasBrokenCell;
        this.hasLowVoltageCell = hasLowVoltageCell;
    }

    public Boolean getCommunicationException() {
        return communicationException;
    }

    public void setCommunicationException(Boolean communicationException) {
        this.communicationException = communicationException;
    }

    public Boolean getShortCircuited() {
        return shortCircuited;
    }

    public void setShortCircuited(Boolean shortCircuited) {
        this.shortCircuited = shortCircuited;
    }

    public Boolean getHasBrokenCell() {
        return hasBrokenCell;
    }

    public void setHasBrokenCell(Boolean hasBrokenCell) {
        this.hasBrokenCell = hasBrokenCell;
    }

    public Boolean getHasLowVoltageCell() {
        return hasLowVoltageCell;
    }

    public void setHasLowVoltageCell(Boolean hasLowVoltageCell) {
        this.hasLowVoltageCell = hasLowVoltageCell;
    }
}
