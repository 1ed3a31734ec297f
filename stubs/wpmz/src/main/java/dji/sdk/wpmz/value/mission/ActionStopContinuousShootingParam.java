// Stand-in for the DJI WPMZ SDK value class ActionStopContinuousShootingParam: parameters of stopping interval shooting.
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

import java.util.List;

public class ActionStopContinuousShootingParam {
    private Integer payloadPositionIndex;
    private List<CameraLensType> payloadLensIndex;

    public ActionStopContinuousShootingParam(Integer payloadPositionIndex, List<CameraLensType> payloadLensIndex) {
        this.payloadPositionIndex = payloadPositionIndex;
        this.payloadLensIndex = payloadLensIndex;
    }

    public Integer getPayloadPositionIndex() { return payloadPositionIndex; }
    public List<CameraLensType> getPayloadLensIndex() { return payloadLensIndex; }
}
