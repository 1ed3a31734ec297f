// Stand-in for the DJI WPMZ SDK value class WaylinePayloadInfo: a payload (camera) the mission uses and where it is mounted.
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

public class WaylinePayloadInfo {
    private WaylinePayloadType payloadType;
    private Integer payloadSubType;
    private boolean payloadPositionIndexSet;
    private Integer payloadPositionIndex;
    private String payloadName;

    public WaylinePayloadType getPayloadType() { return payloadType; }
    public void setPayloadType(WaylinePayloadType payloadType) { this.payloadType = payloadType; }
    public Integer getPayloadSubType() { return payloadSubType; }
    public void setPayloadSubType(Integer payloadSubType) { this.payloadSubType = payloadSubType; }
    public boolean isPayloadPositionIndexSet() { return payloadPositionIndexSet; }
    public void setPayloadPositionIndexSet(boolean payloadPositionIndexSet) { this.payloadPositionIndexSet = payloadPositionIndexSet; }
    public Integer getPayloadPositionIndex() { return payloadPositionIndex; }
    public void setPayloadPositionIndex(Integer payloadPositionIndex) { this.payloadPositionIndex = payloadPositionIndex; }
    public String getPayloadName() { return payloadName; }
    public void setPayloadName(String payloadName) { this.payloadName = payloadName; }
}
