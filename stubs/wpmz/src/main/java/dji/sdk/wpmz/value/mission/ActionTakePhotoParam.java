// Stand-in for the DJI WPMZ SDK value class ActionTakePhotoParam: parameters of taking one photo.
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

import java.util.List;

public class ActionTakePhotoParam {
    private Integer payloadPositionIndex;
    private Boolean useGlobalPayloadLensIndex;
    private List<CameraLensType> payloadLensIndex;
    private String fileSuffix;

    public ActionTakePhotoParam(Integer payloadPositionIndex, Boolean useGlobalPayloadLensIndex, List<CameraLensType> payloadLensIndex, String fileSuffix) {
        this.payloadPositionIndex = payloadPositionIndex;
        this.useGlobalPayloadLensIndex = useGlobalPayloadLensIndex;
        this.payloadLensIndex = payloadLensIndex;
        this.fileSuffix = fileSuffix;
    }

    public Integer getPayloadPositionIndex() { return payloadPositionIndex; }
    public void setPayloadPositionIndex(Integer payloadPositionIndex) { this.payloadPositionIndex = payloadPositionIndex; }
    public Boolean getUseGlobalPayloadLensIndex() { return useGlobalPayloadLensIndex; }
    public List<CameraLensType> getPayloadLensIndex() { return payloadLensIndex; }
    public String getFileSuffix() { return fileSuffix; }
}
