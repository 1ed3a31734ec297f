// Stand-in for the DJI WPMZ SDK value class ActionCustomDirNameParam: parameters of naming the folder later photos go to.
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

public class ActionCustomDirNameParam {
    private Integer payloadPositionIndex;
    private String directoryName;

    public ActionCustomDirNameParam(Integer payloadPositionIndex, String directoryName) {
        this.payloadPositionIndex = payloadPositionIndex;
        this.directoryName = directoryName;
    }

    public Integer getPayloadPositionIndex() { return payloadPositionIndex; }
    public String getDirectoryName() { return directoryName; }
}
