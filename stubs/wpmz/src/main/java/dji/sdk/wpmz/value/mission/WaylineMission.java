// Stand-in for the DJI WPMZ SDK value class WaylineMission: the mission's file data (times in epoch milliseconds).
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

public class WaylineMission {
    private Double createTime;
    private Double updateTime;

    public Double getCreateTime() { return createTime; }
    public void setCreateTime(Double createTime) { this.createTime = createTime; }
    public Double getUpdateTime() { return updateTime; }
    public void setUpdateTime(Double updateTime) { this.updateTime = updateTime; }
}
