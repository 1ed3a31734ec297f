// Stand-in for the DJI Mobile SDK v5 CameraStreamSettingsInfo: which lenses' streams a capture uses.
package dji.sdk.keyvalue.value.camera;

import dji.sdk.keyvalue.value.base.ValueBase;

import java.util.ArrayList;
import java.util.List;

public class CameraStreamSettingsInfo extends ValueBase {
    private boolean requestCurrentScreen;
    private List<CameraVideoStreamSourceType> cameraVideoStreamSources = new ArrayList<>();

    public CameraStreamSettingsInfo() {
    }

    public CameraStreamSettingsInfo(boolean requestCurrentScreen, List<CameraVideoStreamSourceType> cameraVideoStreamSources) {
        this.requestCurrentScreen = requestCurrentScreen;
        this.cameraVideoStreamSources = cameraVideoStreamSources;
    }

    public boolean getRequestCurrentScreen() {
        return requestCurrentScreen;
    }

    public CameraStreamSettingsInfo setRequestCurrentScreen(boolean requestCurrentScreen) {
        this.requestCurrentScreen = requestCurrentScreen;
        return this;
    }

    public List<CameraVideoStreamSourceType> getCameraVideoStreamSources() {
        return cameraVideoStreamSources;
    }

    public CameraStreamSettingsInfo setCameraVideoStreamSources(List<CameraVideoStreamSourceType> cameraVideoStreamSources) {
        this.cameraVideoStreamSources = cameraVideoStreamSources;
        return this;
    }
}
